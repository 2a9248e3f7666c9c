/*
 * Singleton Function1 that casts its argument to ISticker and returns StickersState.isPost for it;
 * any other argument throws ClassCastException.
 */
package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class PostStickerMatcher implements Function1 {
    public static final PostStickerMatcher INSTANCE = new PostStickerMatcher();

    private PostStickerMatcher() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isPost((ISticker) sticker);
    }
}
