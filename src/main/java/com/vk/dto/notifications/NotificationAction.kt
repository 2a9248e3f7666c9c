package com.vk.dto.notifications

import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * What tapping a notification or its button does: its type ("open_url", "authorize", "custom",
 * ...), the address it opens and, for a custom action, the context sent back to the server.
 */
data class NotificationAction(val type: String, val url: String?, val context: String?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeString(url)
        s.writeString(context)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<NotificationAction> {
            // A null type read back becomes "", as the type is never null.
            override fun createFromSerializer(s: Serializer) = NotificationAction(s.readString() ?: "", s.readString(), s.readString())
            override fun newArray(size: Int) = arrayOfNulls<NotificationAction>(size)
        }

        /** A missing action object gives null; an action without "type" is of type "". */
        @Suppress("UNUSED_PARAMETER")
        fun parse(json: JSONObject?, data: NotificationsResponseData): NotificationAction? = json?.let {
            // An object "context" is kept as its JSON text. A string context is kept only when not
            // empty, and anything else gives null. An empty "url" also becomes null.
            NotificationAction(
                it.optString("type"),
                it.optString("url").takeIf { u -> u.isNotEmpty() },
                it.optJSONObject("context")?.toString() ?: it.optString("context").takeIf { c -> c.isNotEmpty() }
            )
        }
    }
}
