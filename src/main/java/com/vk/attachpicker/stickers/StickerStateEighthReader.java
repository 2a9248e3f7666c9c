package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class StickerStateEighthReader implements Function1 {
    public static final StickerStateEighthReader INSTANCE = new StickerStateEighthReader();

    private StickerStateEighthReader() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isNonCameraVideo((ISticker) sticker);
    }
}
