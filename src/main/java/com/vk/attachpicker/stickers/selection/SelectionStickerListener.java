/*
 * Callbacks reporting which sticker or GIF was chosen, along with its position.
 */
package com.vk.attachpicker.stickers.selection;

import com.vk.dto.stickers.StickerItem;
import com.vk.dto.stories.model.GifItem;

public interface SelectionStickerListener {
    void onStickerSelected(StickerItem sticker, int position);

    void onGifSelected(GifItem gif, int position);
}
