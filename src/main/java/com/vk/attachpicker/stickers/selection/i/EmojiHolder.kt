/*
 * Builds a square, padded emoji cell for a RecyclerView. On click it looks up the emoji code by
 * the holder's adapter position and passes the listener an asset image path together with that
 * code. loadImage only draws a URL it is given, so the adapter must load the image that matches
 * the same position.
 */
package com.vk.attachpicker.stickers.selection.i

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.core.util.Screen
import com.vk.dto.stories.model.actions.ActionEmoji
import com.vk.extensions.setClickListener
import com.vk.imageloader.ImageScreenSize
import com.vk.imageloader.view.VKImageView
import com.vk.stickers.views.VKStickerImageView
import com.vtosters.lite.R

class EmojiHolder(context: Context, listener: SelectionStickerCellListener) : RecyclerView.ViewHolder(VKStickerImageView(context)) {

    init {
        (itemView as VKImageView).setAspectRatio(1f)
        val padding = Screen.dp(8)
        itemView.setPadding(padding, padding, padding, padding)
        itemView.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The code is read from ActionEmoji.emojiCodes() by adapterPosition, so the
                // adapter must list emojis in exactly that order.
                val code = ActionEmoji.emojiCodes()[adapterPosition]
                listener.onLinkAdded("asset:///emoji/$code${EmojiHolder.pngSuffix}", code)
            }
        })
        itemView.contentDescription = context.getString(R.string.emoji_sticker)
    }

    fun loadImage(loadUrl: String) {
        (itemView as VKImageView).load(loadUrl, ImageScreenSize.VERY_SMALL)
    }

    companion object {
        /**
         * This is appended after the code to form the asset file name that the click handler
         * reports.
         */
        val pngSuffix = ".png"
    }

}
