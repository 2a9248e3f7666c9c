package com.vk.attachpicker.stickers.selection;

import androidx.annotation.Nullable;

import com.vk.attachpicker.stickers.selection.h.Sticker;
import com.vk.dto.stories.model.GifItem;
import com.vk.stories.clickable.models.time.TimeStickerInfo;

/**
 * What the sticker selection panel tells its screen: a sticker, emoji or GIF picked, one of the
 * story's clickable stickers asked for, search mode on or off, and the panel closed.
 */
public interface SelectionStickerCallbacks {
    void onStickerSelected(Sticker sticker);

    /**
     * An emoji picture by its url and its number.
     */
    void onEmojiIndexSelected(String url, int index);

    void onEmojiSelected(String url, String description);

    void onGifSelected(GifItem gifItem);

    /**
     * True when the panel turns to search.
     */
    void onSearchModeChanged(boolean searchMode);

    /**
     * Null when the time sticker comes without info.
     */
    void onTimeStickerSelected(@Nullable TimeStickerInfo timeStickerInfo);

    void onHashtagSelected();

    void onMentionSelected();

    void onQuestionSelected();

    void onMusicSelected();

    void onPlaceSelected();

    void onPollSelected();

    void onLinkSelected();

    void onCountdownSelected();

    /**
     * The panel's close button calls this directly, not through the add listener.
     */
    void close();
}
