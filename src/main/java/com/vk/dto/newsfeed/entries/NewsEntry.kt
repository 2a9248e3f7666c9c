package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/**
 * Базовая фича новости
 */
abstract class NewsEntry : Serializer.StreamParcelableAdapter() {
    /**
     * Both flags live outside the serialized fields of the subclasses shown, so they are not
     * restored by their CREATORs.
     */
    var seen = false
    /**
     * Defaults to true; NewsEntryFactory overwrites it from "keep_offline" for every entry it
     * builds.
     */
    var keepOffline = true

    open val fullId: String?
        get() = null
    open val id: String?
        get() = null

    abstract val layoutType: Int

    /** An advertised entry; the feed marks it as such. */
    open val isPromoted: Boolean
        get() = false

    /** A second layout kind within layoutType; 0 when there is none. */
    open val secondaryType: Int
        get() = 0

    companion object
}
