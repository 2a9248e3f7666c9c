/*
 * Holds one boolean fixed at construction and, for each sticker it receives, passes that flag and
 * the sticker, cast to VideoViewSticker, to StickersDrawingViewGroup.setVideoMuted.
 */
package com.vk.attachpicker.stickers;

import com.vk.common.functions.VoidF1;

public final class VideoViewStickerFlagSetter implements VoidF1 {
    private final boolean flag;

    public VideoViewStickerFlagSetter(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final void accept(Object sticker) {
        StickersDrawingViewGroup.setVideoMuted(this.flag, (VideoViewSticker) sticker);
    }
}
