/*
 * Builds a square, padded image cell. It remembers the URL and position passed to bind and hands
 * both to listener.onTextChanged on click. A click only carries real data after bind has run.
 */
package com.vk.attachpicker.stickers.selection.i

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.core.util.Screen
import com.vk.extensions.setClickListener
import com.vk.imageloader.ImageScreenSize
import com.vk.imageloader.view.VKImageView
import com.vk.stickers.views.VKStickerImageView
import com.vtosters.lite.R

class MaskHolder(context: Context, listener: SelectionStickerCellListener) : RecyclerView.ViewHolder(VKStickerImageView(context)) {
    /**
     * This stays null until bind runs. A click before that sends an empty string and position 0.
     */
    private var imageUrl: String? = null
    private var position: Int = 0

    init {
        (itemView as VKImageView).setAspectRatio(1f)
        val padding = Screen.dp(8)
        itemView.setPadding(padding, padding, padding, padding)
        itemView.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onTextChanged(imageUrl ?: "", position)
            }
        })
        itemView.contentDescription = context.getString(R.string.add_sticker)
    }

    /**
     * Stores the values that the click handler reads later, then loads the image at SMALL size.
     */
    fun bind(imageUrl: String, position: Int) {
        this.imageUrl = imageUrl
        this.position = position
        (itemView as VKImageView).load(imageUrl, ImageScreenSize.SMALL)
    }

}
