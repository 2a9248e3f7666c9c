package com.vk.catalog2.core.analytics.g

import com.vk.dto.tags.TagLink
import com.vk.stat.scheme.SchemeStat.EventItem

/** The statistics item of a catalog link: its id, when it is a number, and its address. */
object CatalogUITrackingUtils {
    /**
     * A link with an empty url gives no item. An id that is not a whole number is sent as null.
     */
    fun eventItemOf(link: TagLink): EventItem? =
        if (link.url.isEmpty()) null else EventItem(EventItem.Type.LINK, link.id?.toLongOrNull(), null, link.url)
}
