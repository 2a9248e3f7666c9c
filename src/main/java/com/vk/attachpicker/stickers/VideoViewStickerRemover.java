/*
 * Casts each object it receives to VideoViewSticker and hands it to
 * StickersDrawingViewGroup.removeVideoSticker; one stateless shared INSTANCE serves every caller.
 */
package com.vk.attachpicker.stickers;

import com.vk.common.functions.VoidF1;

public final class VideoViewStickerRemover implements VoidF1 {
    public static final VideoViewStickerRemover INSTANCE = new VideoViewStickerRemover();

    private VideoViewStickerRemover() {
    }

    @Override
    public final void accept(Object sticker) {
        StickersDrawingViewGroup.removeVideoSticker((VideoViewSticker) sticker);
    }
}
