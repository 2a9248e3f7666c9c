/*
 * Turns each SelectionStickerCellListener call into one SelectionStickerCallbacks call and passes
 * the arguments through unchanged. Many pairs share no name: for example, onConfirm selects the
 * question sticker and onReset selects the poll. So what a cell triggers is set by the pairings
 * below, not by the method names.
 */
package com.vk.attachpicker.stickers.selection

import com.vk.attachpicker.stickers.selection.h.Sticker
import com.vk.dto.stories.model.GifItem
import com.vk.stories.clickable.models.time.TimeStickerInfo

/**
 * What the panel's cells add, handed to the panel's screen: a sticker, a GIF, an emoji, a picture
 * of the first tab and each of the story's clickable stickers (the header row's items).
 */
class SelectionStickerAddListener(private val callbacks: SelectionStickerCallbacks) : SelectionStickerCellListener {

    override fun onStickerAdded(sticker: Sticker) = callbacks.onStickerSelected(sticker)

    override fun onGifAdded(selectedGif: GifItem) = callbacks.onGifSelected(selectedGif)

    /**
     * A null time sticker info is passed on as it is, and the callbacks handle it.
     */
    override fun onTimeStickerAdded(timeStickerInfo: TimeStickerInfo?) = callbacks.onTimeStickerSelected(timeStickerInfo)

    /** A picture of the first tab, with its number. */
    override fun onTextChanged(query: String, length: Int) = callbacks.onEmojiIndexSelected(query, length)

    /** An emoji, with its code. */
    override fun onLinkAdded(url: String, urlTitle: String) = callbacks.onEmojiSelected(url, urlTitle)

    override fun onConfirm() = callbacks.onQuestionSelected()

    override fun onRedo() = callbacks.onHashtagSelected()

    override fun onShow() = callbacks.onMentionSelected()

    override fun onHide() = callbacks.onPlaceSelected()

    override fun onReset() = callbacks.onPollSelected()

    /** The photo and the goods stickers: the screen has no call for them, so they add nothing. */
    override fun onUndo() {}

    override fun onClear() {}

    /**
     * The flag is ignored: a call with true or false selects music.
     */
    override fun setLoadingVisible(isProgressVisible: Boolean) = callbacks.onMusicSelected()

    /** The GIF sticker: the panel turns to GIF search. */
    override fun onSave() = callbacks.onSearchModeChanged(true)

    override fun close() = callbacks.close()
}
