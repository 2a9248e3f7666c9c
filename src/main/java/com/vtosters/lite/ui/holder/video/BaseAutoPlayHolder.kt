/*
 * Builds a post's video attachment in code: a FrameLayout holding a preview image with the video's
 * title over it. onBind reads the video of a VideoAttachment and loads the preview image size
 * nearest 640 in width, and setAspectRatio sizes the image.
 */
package com.vtosters.lite.ui.holder.video

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.vk.dto.common.Attachment
import com.vk.imageloader.view.VKImageView
import com.vk.newsfeed.holders.attachments.BaseAttachmentHolder
import com.vtosters.lite.attachments.VideoAttachment

/**
 * A video of a post: its preview at the set aspect ratio and its title (the video player and its
 * autoplay are not in this slice).
 */
open class BaseAutoPlayHolder(parent: ViewGroup) : BaseAttachmentHolder(FrameLayout(parent.context)) {
    private val image = VKImageView(parent.context)
    private val title = TextView(parent.context)

    init {
        (itemView as FrameLayout).addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        (itemView as FrameLayout).addView(title, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
    }

    fun setAspectRatio(ratio: Float) = image.setAspectRatio(ratio)

    override fun onBind(item: Attachment) {
        // Any other attachment leaves video null, which clears the title and passes a null url to
        // load.
        val video = (item as? VideoAttachment)?.videoFile
        title.text = video?.title
        image.load(video?.image?.findNearestWidth(640)?.url)
    }
}
