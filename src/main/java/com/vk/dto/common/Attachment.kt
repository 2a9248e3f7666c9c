/*
 * Base type for attachments that sorts them by ascending priority and takes its default title from
 * an app string resource when created.
 */
package com.vk.dto.common

import base.common.res.R
import com.vk.core.serialize.Serializer
import com.vk.core.util.AppContextHolder

abstract class Attachment : Serializer.StreamParcelableAdapter(), Comparable<Attachment> {

    @Volatile
    var order: Int = 0

    /**
     * Marked transient, so Java serialization skips it.
     */
    @Transient
    var isPending: Boolean = false

    open val title: String = AppContextHolder.context.getString(R.string.attachment)


    /**
     * Attachments with lower values sort first.
     */
    open val priority: Int = Integer.MAX_VALUE

    override fun compareTo(other: Attachment): Int {
        return priority - other.priority
    }
}
