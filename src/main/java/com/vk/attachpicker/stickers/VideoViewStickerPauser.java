/*
 * Casts each object it receives to VideoViewSticker and calls pause on it; one shared INSTANCE
 * serves every caller, as it holds no state.
 */
package com.vk.attachpicker.stickers;

import com.vk.common.functions.VoidF1;

public final class VideoViewStickerPauser implements VoidF1 {
    public static final VideoViewStickerPauser INSTANCE = new VideoViewStickerPauser();

    private VideoViewStickerPauser() {
    }

    @Override
    public final void accept(Object sticker) {
        ((VideoViewSticker) sticker).pause();
    }
}
