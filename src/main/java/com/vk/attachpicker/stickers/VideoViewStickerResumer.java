/*
 * Casts each object it receives to VideoViewSticker and calls resume on it; one shared INSTANCE
 * serves every caller, as it holds no state.
 */
package com.vk.attachpicker.stickers;

import com.vk.common.functions.VoidF1;

public final class VideoViewStickerResumer implements VoidF1 {
    public static final VideoViewStickerResumer INSTANCE = new VideoViewStickerResumer();

    private VideoViewStickerResumer() {
    }

    @Override
    public final void accept(Object sticker) {
        ((VideoViewSticker) sticker).resume();
    }
}
