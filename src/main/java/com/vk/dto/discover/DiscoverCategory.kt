/*
 * Holds one discover tab as an id, a kind and a title, built from the server's JSON by parse or
 * rebuilt from a stream by CREATOR. serializeTo writes only those three strings, in the order the
 * creator reads them, so the two container fields always come back null after a stream round trip.
 * Equality compares id, type and title, while the hash uses id and type only, so equal categories
 * always share a hash.
 */
package com.vk.dto.discover

import com.vk.core.serialize.Serializer
import com.vk.discover.DiscoverItemsContainer
import com.vk.discover.NewsEntriesContainer
import org.json.JSONObject

/** A tab of the discover screen; its first page may come with it and is then kept apart in the cache. */
class DiscoverCategory(
    val id: String?,
    val type: DiscoverCategoryType,
    val title: String?
) : Serializer.StreamParcelableAdapter() {

    var itemsContainer: DiscoverItemsContainer? = null
    var entriesContainer: NewsEntriesContainer? = null

    fun isNews(): Boolean = type == DiscoverCategoryType.DISCOVER_FULL

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        // The kind goes out as its key, and the creator maps it back with fromKey and !!, so a key
        // that names no kind throws while reading.
        s.writeString(type.key)
        s.writeString(title)
    }

    override fun equals(other: Any?): Boolean =
        other is DiscoverCategory && id == other.id && type == other.type && title == other.title

    override fun hashCode(): Int = (id?.hashCode() ?: 0) * 31 + type.hashCode()

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<DiscoverCategory> = object : Serializer.Creator<DiscoverCategory> {
            override fun createFromSerializer(s: Serializer): DiscoverCategory =
                DiscoverCategory(s.readString(), DiscoverCategoryType.fromKey(s.readString())!!, s.readString())

            override fun newArray(size: Int): Array<DiscoverCategory?> = arrayOfNulls(size)
        }

        // An empty or absent id becomes null and an unknown or absent type falls back to DISCOVER,
        // while a missing title stays an empty string.
        fun parse(json: JSONObject): DiscoverCategory = DiscoverCategory(
            json.optString("id").takeIf { it.isNotEmpty() },
            DiscoverCategoryType.fromKey(json.optString("type")) ?: DiscoverCategoryType.DISCOVER,
            json.optString("title"))
    }
}
