/*
 * Declares the calls a selection cell makes on its host. In SelectionStickerAddListener, each call
 * becomes one SelectionStickerCallbacks call, so a method's effect comes from that pairing.
 */
package com.vk.attachpicker.stickers.selection;

import com.vk.attachpicker.stickers.selection.h.Sticker;
import com.vk.dto.stories.model.GifItem;
import com.vk.stories.clickable.models.time.TimeStickerInfo;

/**
 * Callbacks from the sticker selection screen for additions, text input, visibility and editing
 * commands.
 */
public interface SelectionStickerCellListener {

    void onConfirm();

    void onStickerAdded(Sticker sticker);

    void onGifAdded(GifItem selectedGif);

    void onTimeStickerAdded(TimeStickerInfo timeStickerInfo);

    /**
     * Gets the query and a separate length value.
     */
    void onTextChanged(String query, int length);

    void onLinkAdded(String url, String urlTitle);

    /**
     * In the implementation shown, any call selects music, whatever the flag.
     */
    void setLoadingVisible(boolean isProgressVisible);

    void onShow();

    void onHide();

    void close();

    void onUndo();

    void onRedo();

    void onClear();

    void onSave();

    void onReset();
}
