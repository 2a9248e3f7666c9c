/*
 * Singleton Function1 that casts its argument to ISticker and returns StickersState.isScalable for
 * it; an argument of any other type throws ClassCastException.
 */
package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class ScalableStickerMatcher implements Function1 {
    public static final ScalableStickerMatcher INSTANCE = new ScalableStickerMatcher();

    private ScalableStickerMatcher() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isScalable((ISticker) sticker);
    }
}
