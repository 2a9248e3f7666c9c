package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class StickerStateSixthReader implements Function1 {
    public static final StickerStateSixthReader INSTANCE = new StickerStateSixthReader();

    private StickerStateSixthReader() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isReply((ISticker) sticker);
    }
}
