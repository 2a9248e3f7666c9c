package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class StickerStateSecondReader implements Function1 {
    public static final StickerStateSecondReader INSTANCE = new StickerStateSecondReader();

    private StickerStateSecondReader() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isMusic((ISticker) sticker);
    }
}
