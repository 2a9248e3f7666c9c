/*
 * Callbacks for a view gesture's begin and end, and for a gesture on a sticker.
 */
package com.vk.common.l;

import com.vk.attachpicker.stickers.ISticker;

public interface OnViewGesturesListener {
    void onGestureBegin();

    void onStickerGesture(ISticker sticker);

    void onGestureEnd();
}
