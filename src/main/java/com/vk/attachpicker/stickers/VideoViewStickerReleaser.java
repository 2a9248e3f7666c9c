/*
 * Casts each object it receives to VideoViewSticker and calls release on it; one shared INSTANCE
 * serves every caller, as it holds no state.
 */
package com.vk.attachpicker.stickers;

import com.vk.common.functions.VoidF1;

public final class VideoViewStickerReleaser implements VoidF1 {
    public static final VideoViewStickerReleaser INSTANCE = new VideoViewStickerReleaser();

    private VideoViewStickerReleaser() {
    }

    @Override
    public final void accept(Object sticker) {
        ((VideoViewSticker) sticker).release();
    }
}
