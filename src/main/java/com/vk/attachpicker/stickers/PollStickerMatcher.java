/*
 * Singleton Function1 that casts its argument to ISticker and returns StickersState.isPoll for it;
 * any other argument throws ClassCastException.
 */
package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class PollStickerMatcher implements Function1 {
    public static final PollStickerMatcher INSTANCE = new PollStickerMatcher();

    private PollStickerMatcher() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isPoll((ISticker) sticker);
    }
}
