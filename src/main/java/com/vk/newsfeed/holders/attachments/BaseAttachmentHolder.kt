package com.vk.newsfeed.holders.attachments

import android.view.View
import com.vk.dto.common.Attachment
import com.vtosters.lite.ui.holder.RecyclerHolder

/** A post attachment's view in a feed row, bound to one attachment at a time. */
abstract class BaseAttachmentHolder(view: View) : RecyclerHolder<Attachment>(view)
