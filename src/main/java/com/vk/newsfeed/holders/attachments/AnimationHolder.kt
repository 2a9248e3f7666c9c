/*
 * Shows a document attachment as an image with the document's title laid over it, both inside one
 * FrameLayout. bind with a ratio sets the image's aspect ratio and then passes the attachment to
 * the holder's own bind. onBind reads the document out of the attachment and fills the title and
 * the image.
 */
package com.vk.newsfeed.holders.attachments

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.dto.common.Attachment
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.attachments.DocumentAttachment

/** A GIF document of a post: its preview at the given aspect ratio, with its title over it. */
class AnimationHolder(parent: ViewGroup) : BaseAttachmentHolder(FrameLayout(parent.context)) {
    private val image = VKImageView(parent.context)
    private val title = TextView(parent.context)

    /**
     * Both children go into the same FrameLayout, and the title is added after the image, so the
     * title is drawn on top of it.
     */
    init {
        (itemView as FrameLayout).addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        (itemView as FrameLayout).addView(title, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    override fun onBind(item: Attachment) {
        // An attachment that is not a DocumentAttachment gives a null document, so the title is
        // set to null and load receives null.
        val document = (item as? DocumentAttachment)?.document
        title.text = document?.title
        // The preview wins whenever it is non-null; thumbUrl is used only when preview is null.
        image.load(document?.preview ?: document?.thumbUrl)
    }

    /** Binds the document with its preview width to height ratio. */
    fun bind(attachment: DocumentAttachment, ratio: Float) {
        image.setAspectRatio(ratio)
        bind(attachment)
    }
}
