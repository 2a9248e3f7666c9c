/*
 * Singleton Function1 that casts its argument to ISticker and returns
 * StickersState.isNonCameraVideo for it; an argument that is not an ISticker throws
 * ClassCastException.
 */
package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class NonCameraVideoStickerMatcher implements Function1 {
    public static final NonCameraVideoStickerMatcher INSTANCE = new NonCameraVideoStickerMatcher();

    private NonCameraVideoStickerMatcher() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isNonCameraVideo((ISticker) sticker);
    }
}
