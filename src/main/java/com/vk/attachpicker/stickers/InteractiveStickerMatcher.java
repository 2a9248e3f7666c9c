/*
 * Singleton Function1 that casts its argument to ISticker and returns the sticker's own
 * isInteractive result; any other argument throws ClassCastException.
 */
package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function returning whether an ISticker is interactive, boxed as Boolean.
 */
public final class InteractiveStickerMatcher implements Function1 {
    public static final InteractiveStickerMatcher INSTANCE = new InteractiveStickerMatcher();

    private InteractiveStickerMatcher() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return ((ISticker) sticker).isInteractive();
    }
}
