/*
 * Builds a square sticker cell. bind stores the sticker, fades unavailable ones to 0.3 alpha, and
 * loads the image sized to a third of the screen width. A click on an available sticker that has a
 * pack sends the listener a Sticker with the pack id, sticker id, image URL and preview URL. It
 * then schedules a usage record 500 ms later through Picker, and finally gives the optional
 * selection listener the sticker and its adapter position.
 */
package com.vk.attachpicker.stickers.selection.i

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.Picker
import com.vk.attachpicker.stickers.selection.SelectionStickerListener
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.attachpicker.stickers.selection.h.Sticker
import com.vk.core.util.Screen
import com.vk.dto.stickers.StickerItem
import com.vk.extensions.setClickListener
import com.vk.imageloader.view.VKImageView
import com.vk.stickers.Stickers
import com.vk.stickers.views.VKStickerImageView
import com.vtosters.lite.R

class StickerHolder(context: Context, listener: SelectionStickerCellListener, selectionListener: SelectionStickerListener? = null) : RecyclerView.ViewHolder(StickerHolder.createImageView(context)) {

    /**
     * Set only by bind. While it is null, clicks do nothing.
     */
    private var sticker: StickerItem? = null

    init {
        (itemView as VKImageView).setAspectRatio(1f)
        val padding = Screen.dp(8)
        itemView.setPadding(padding, padding, padding, padding)
        itemView.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                sticker?.let {
                    if (it.isAvailable()) {
                        // If no pack is found, the click ends here, before anything is reported or
                        // scheduled.
                        val index = Stickers.findPackByStickerId(sticker!!.id) ?: return
                        // The URL uses the same width as bind, a third of the screen, so the added
                        // sticker matches the image shown.
                        val url = it.getImageUrl(Screen.width() / 3)
                        val previewUrl = it.getPreviewUrl()
                        val stickerId = index.id
                        listener.onStickerAdded(Sticker(stickerId, it.id, url, previewUrl))
                        // Usage is recorded by StickerUsageRunnable after 500 ms rather than
                        // inline in the click.
                        Picker.postDelayed(StickerUsageRunnable(it), 500L)
                        selectionListener?.onStickerSelected(it, adapterPosition)
                    }
                }
            }
        })
        itemView.contentDescription = context.getString(R.string.choose_sticker)
    }

    fun bind(sticker: StickerItem) {
        this.sticker = sticker
        // Unavailable stickers stay clickable but are faded, and the click handler ignores them.
        itemView.alpha = if (sticker.isAvailable()) 1.0f else 0.3f

        (itemView as VKStickerImageView).loadSticker(sticker.getImageUrl(Screen.width() / 3), sticker.id)
    }

    companion object {

        /**
         * Устанавливаем overlapping rendering явно в false.
         */
        private fun createImageView(context: Context): VKStickerImageView {
            return NonOverlappingStickerImageView(context, context)
        }

    }

}
