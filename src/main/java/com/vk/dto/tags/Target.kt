/*
 * Target holds a ContentType plus an owner id and an item id. parse reads it from JSON, reached
 * through TargetParser and the parser field, and CREATOR reads it from the Serializer stream.
 */
package com.vk.dto.tags

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class Target(
    val type: ContentType,
    val ownerId: Int,
    val itemId: Int
) : Serializer.StreamParcelableAdapter() {

    /**
     * The type is written by its id and read back with ContentType.fromId, so an id it does not
     * recognise becomes UNKNOWN instead of failing.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(type.id)
        s.writeInt(ownerId)
        s.writeInt(itemId)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Target) return false
        return type == other.type &&
                ownerId == other.ownerId &&
                itemId == other.itemId
    }

    /**
     * For example, ownerId 1 and itemId 2 give 961 times the type hash plus 33.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + ownerId
        result = 31 * result + itemId
        return result
    }

    override fun toString(): String {
        return "Target(type=$type, ownerId=$ownerId, itemId=$itemId)"
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<Target> {

            override fun createFromSerializer(s: Serializer): Target =
                Target(
                    type = ContentType.fromId(s.readString()),
                    ownerId = s.readInt(),
                    itemId = s.readInt()
                )

            override fun newArray(size: Int): Array<Target?> =
                arrayOfNulls(size)
            
        }

        @JvmField
        val parser: JsonParser<Target> = TargetParser()

        /**
         * owner_id and item_id are required and throw when missing. type resolves through fromId,
         * the same way as on the stream path.
         */
        fun parse(json: JSONObject): Target =
            Target(
                type = ContentType.fromId(json.optString("type")),
                ownerId = json.getInt("owner_id"),
                itemId = json.getInt("item_id")
            )

    }

}
