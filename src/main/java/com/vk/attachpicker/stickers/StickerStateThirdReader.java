package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function1;

/**
 * Shared function mapping an ISticker to a value read through StickersState's accessor.
 */
public final class StickerStateThirdReader implements Function1 {
    public static final StickerStateThirdReader INSTANCE = new StickerStateThirdReader();

    private StickerStateThirdReader() {
    }

    @Override
    public final Object invoke(Object sticker) {
        return StickersState.isIVideo((ISticker) sticker);
    }
}
