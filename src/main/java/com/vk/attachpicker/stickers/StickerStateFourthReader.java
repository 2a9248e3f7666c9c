package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class StickerStateFourthReader implements Function1 {
    public static final StickerStateFourthReader INSTANCE = new StickerStateFourthReader();

    private StickerStateFourthReader() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isPoll((ISticker) sticker);
    }
}
