package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * One notification of the feed: what happened (header and text), when, the icon, what tapping it
 * does, its buttons and the objects it names. Equal by id, as a notification read twice is one.
 */
class NotificationItem(
    val id: String,
    val type: String?,
    val date: Int,
    val header: String?,
    val text: String?,
    val footer: String?,
    val icon: String?,
    val action: NotificationAction?,
    val buttons: ArrayList<NotificationButton>?,
    val entities: ArrayList<NotificationEntity>?
) : Serializer.StreamParcelableAdapter() {

    /**
     * Written in the order CREATOR reads. The action is a nullable parcelable, and the two lists
     * follow it.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(type)
        s.writeInt(date)
        s.writeString(header)
        s.writeString(text)
        s.writeString(footer)
        s.writeString(icon)
        s.writeStreamParcelable(action)
        s.writeList(buttons)
        s.writeList(entities)
    }

    /**
     * Equal by id alone. hashCode uses only the id, so equal items hash alike.
     */
    override fun equals(other: Any?) = other is NotificationItem && other.id == id

    override fun hashCode() = id.hashCode()

    override fun toString() = "NotificationItem(id=$id, type=$type, header=$header)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NotificationItem> {
            // A null id read back becomes "", keeping id non-null.
            override fun createFromSerializer(s: Serializer) = NotificationItem(
                s.readString() ?: "", s.readString(), s.readInt(), s.readString(), s.readString(), s.readString(),
                s.readString(), s.readStreamParcelable(NotificationAction::class.java.classLoader),
                s.readArrayList(NotificationButton.CREATOR), s.readArrayList(NotificationEntity.CREATOR)
            )

            override fun newArray(size: Int) = arrayOfNulls<NotificationItem>(size)
        }

        /**
         * Texts that are absent are null; the buttons and entities are read with the page's
         * [data], and a missing list is null.
         */
        fun parse(json: JSONObject, data: NotificationsResponseData): NotificationItem {
            // An empty string counts as absent and gives null.
            fun opt(key: String) = json.optString(key).takeIf { it.isNotEmpty() }
            // "icon_url" wins over "icon_type". In "buttons" and "additional_item", items that are
            // not objects, or whose parse gives null, are dropped. A missing array gives null, not
            // an empty list.
            return NotificationItem(
                json.optString("id"),
                opt("type"),
                json.optInt("date"),
                opt("header"),
                opt("text"),
                opt("footer"),
                opt("icon_url") ?: opt("icon_type"),
                NotificationAction.parse(json.optJSONObject("action"), data),
                json.optJSONArray("buttons")?.let { a -> (0 until a.length()).mapNotNullTo(ArrayList()) { a.optJSONObject(it)?.let { b -> NotificationButton.parse(b, data) } } },
                json.optJSONArray("additional_item")?.let { a -> (0 until a.length()).mapNotNullTo(ArrayList()) { a.optJSONObject(it)?.let { e -> NotificationEntity.parse(e, data) } } }
            )
        }
    }
}
