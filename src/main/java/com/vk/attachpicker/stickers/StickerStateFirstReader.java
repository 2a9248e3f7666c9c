package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class StickerStateFirstReader implements Function1 {
    public static final StickerStateFirstReader INSTANCE = new StickerStateFirstReader();

    private StickerStateFirstReader() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isScalable((ISticker) sticker);
    }
}
