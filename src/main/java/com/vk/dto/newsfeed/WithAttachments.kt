package com.vk.dto.newsfeed

import com.vk.dto.common.Attachment

/**
 * An entry that shows attachments (photos, videos, goods) under its text.
 */
interface WithAttachments {
    /**
     * Post always gives a list here, possibly empty.
     */
    val attachments: List<Attachment>?
}
