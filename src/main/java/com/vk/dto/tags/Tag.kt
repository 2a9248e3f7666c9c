/*
 * Tag holds ids, a content type, a TagLink, an x/y pair and optional start and end times. parse
 * builds it from JSON, and it round-trips through the Serializer stream. parser wraps parse, so
 * failures are logged and give null instead of being thrown. The type is carried as a server key
 * of the nested ContentType.
 */
package com.vk.dto.tags

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import com.vk.log.L
import org.json.JSONObject

class Tag(
    val id: Int,
    private val type: ContentType,
    val ownerId: Int,
    val itemId: Int,
    val link: TagLink,
    val x: Double,
    val y: Double,
    private val startTime: Int?,
    private val endTime: Int?
) : Serializer.StreamParcelableAdapter() {

    /**
     * The write order is the read order in CREATOR: id, type key, owner, item, link, x, y, then
     * the two nullable times. Reordering either side breaks data that was already written.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(type.serverKey)
        s.writeInt(ownerId)
        s.writeInt(itemId)
        s.writeStreamParcelable(link)
        s.writeDouble(x)
        s.writeDouble(y)
        s.writeNullableInt(startTime)
        s.writeNullableInt(endTime)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Tag) return false
        // Doubles are compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
        // matches the Double.hashCode used below.
        return id == other.id &&
                type == other.type &&
                ownerId == other.ownerId &&
                itemId == other.itemId &&
                link == other.link &&
                x.compareTo(other.x) == 0 &&
                y.compareTo(other.y) == 0 &&
                startTime == other.startTime &&
                endTime == other.endTime
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + type.hashCode()
        result = 31 * result + ownerId
        result = 31 * result + itemId
        result = 31 * result + link.hashCode()
        result = 31 * result + x.hashCode()
        result = 31 * result + y.hashCode()
        // A null time hashes as 0 through Kotlin's nullable hashCode extension.
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        return result
    }

    override fun toString(): String {
        return "Tag(id=$id, type=$type, ownerId=$ownerId, itemId=$itemId, link=$link, x=$x, y=$y, startTime=$startTime, endTime=$endTime)"
    }

    /**
     * Inside Tag this nested enum shadows the package-level ContentType, so only photo and video
     * are accepted.
     */
    enum class ContentType(val serverKey: kotlin.String) {

        PHOTO("photo"),
        VIDEO("video");

        companion object {

            fun fromServerKey(serverKey: kotlin.String): ContentType? =
                values().firstOrNull { it.serverKey == serverKey }

        }

    }

    companion object {

        val parser = object : JsonParser<Tag?>() {

            // Missing keys, wrong value types and an unknown type all throw inside Tag.parse. Here
            // they are logged and returned as null.
            override fun parse(json: JSONObject): Tag? =
                try {
                    Tag.parse(json)
                } catch (e: Exception) {
                    L.error("Can't parse Tag object", e)
                    null
                }

        }

        @JvmField
        val CREATOR = object : Serializer.Creator<Tag> {

            // An unknown or null type key throws, and so does a null link. The other fields are
            // read in serializeTo's order.
            override fun createFromSerializer(s: Serializer): Tag =
                Tag(
                    id = s.readInt(),
                    type = s.readString()?.let { ContentType.fromServerKey(it) }
                        ?: throw IllegalArgumentException("Required value was null."),
                    ownerId = s.readInt(),
                    itemId = s.readInt(),
                    link = s.readStreamParcelable(TagLink::class.java.classLoader)
                        ?: throw IllegalArgumentException("Required value was null."),
                    x = s.readDouble(),
                    y = s.readDouble(),
                    startTime = s.readNullableInt(),
                    endTime = s.readNullableInt()
                )

            override fun newArray(size: Int): Array<Tag?> =
                arrayOfNulls(size)
            
        }

        /**
         * Throws if id, type, owner_id, item_id, link, x or y is missing, or if type matches no
         * nested constant. The two times are read with optInt.
         */
        fun parse(json: JSONObject): Tag =
            Tag(
                id = json.getInt("id"),
                type = json.getString("type")?.let { ContentType.fromServerKey(it) }
                    ?: throw IllegalArgumentException("Required value was null."),
                ownerId = json.getInt("owner_id"),
                itemId = json.getInt("item_id"),
                link = json.getJSONObject("link").let { TagLink.parse(it) },
                x = json.getDouble("x"),
                y = json.getDouble("y"),
                startTime = json.optInt("start_time"),
                endTime = json.optInt("end_time")
            )

    }

}
