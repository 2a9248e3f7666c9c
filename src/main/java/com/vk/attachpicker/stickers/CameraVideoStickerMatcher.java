/*
 * Singleton Kotlin Function1 that casts its argument to ISticker and returns
 * StickersState.isCameraVideo for it; an argument that is not an ISticker throws
 * ClassCastException.
 */
package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor, one per
 * sticker.
 */
public final class CameraVideoStickerMatcher implements Function1 {
    public static final CameraVideoStickerMatcher INSTANCE = new CameraVideoStickerMatcher();

    private CameraVideoStickerMatcher() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isCameraVideo((ISticker) sticker);
    }
}
