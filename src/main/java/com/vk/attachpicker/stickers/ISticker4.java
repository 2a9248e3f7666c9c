package com.vk.attachpicker.stickers;

/**
 * Sticker that can switch whether its top layer is drawn.
 */
public interface ISticker4 extends ISticker {
   void setDrawTopLayer(boolean drawTopLayer);
}
