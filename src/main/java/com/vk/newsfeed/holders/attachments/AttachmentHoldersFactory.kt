package com.vk.newsfeed.holders.attachments

import android.view.ViewGroup
import com.vk.dto.common.Attachment
import com.vtosters.lite.attachments.DocumentAttachment
import com.vtosters.lite.attachments.VideoAttachment
import com.vtosters.lite.ui.holder.video.BaseAutoPlayHolder

/** Makes the view holder for a post's attachment by its kind; null for a kind that has none. */
class AttachmentHoldersFactory {

    fun create(attachment: Attachment, parent: ViewGroup): BaseAttachmentHolder? = when (attachment) {
        is VideoAttachment -> BaseAutoPlayHolder(parent)
        is DocumentAttachment -> AnimationHolder(parent)
        else -> null
    }

    companion object {
        @JvmStatic
        val instance = AttachmentHoldersFactory()
    }
}
