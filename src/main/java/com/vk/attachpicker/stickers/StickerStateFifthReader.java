package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class StickerStateFifthReader implements Function1 {
    public static final StickerStateFifthReader INSTANCE = new StickerStateFifthReader();

    private StickerStateFifthReader() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isPost((ISticker) sticker);
    }
}
