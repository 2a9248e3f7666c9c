/*
 * A sticker type needs only this setter beyond ISticker to take part.
 */
package com.vk.attachpicker.stickers;

/**
 * Sticker that can switch whether its top layer is drawn.
 */
public interface ITopLayerSticker extends ISticker {
   void setDrawTopLayer(boolean drawTopLayer);
}
