package com.vk.dto.newsfeed.entries.widget

import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.entries.NewsEntry
import org.json.JSONException
import org.json.JSONObject

/**
 * A community app widget in the feed. Its kind is a number, taken from the "type" name: see
 * [TYPES]; 0 is an unknown kind.
 */
abstract class Widget : NewsEntry {

    private val type: Int
    val title: String?
    val appId: Int
    val ownerId: Int

    @Throws(JSONException::class)
    constructor(json: JSONObject) {
        // An unknown or missing "type" gives index -1, which is raised to 0. "" also maps to 0.
        type = TYPES.indexOf(json.optString("type")).coerceAtLeast(0)
        // A missing title stays null instead of becoming "".
        title = json.optString("title", null)
        appId = json.optInt("app_id")
        ownerId = json.optInt("owner_id")
    }

    /**
     * Takes the stored kind number as written. It is not checked against TYPES again.
     */
    constructor(serializer: Serializer) {
        type = serializer.readInt()
        title = serializer.readString()
        appId = serializer.readInt()
        ownerId = serializer.readInt()
    }

    fun getType(): Int = type

    override val layoutType: Int
        get() = 19

    /**
     * Written in the order the Serializer constructor reads: type, title, appId, ownerId.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(type)
        serializer.writeString(title)
        serializer.writeInt(appId)
        serializer.writeInt(ownerId)
    }

    companion object {
        /**
         * The "type" names by number; 1 to 9 are the kinds the feed draws.
         */
        private val TYPES = listOf("", "text", "list", "table", "tiles", "compact_list", "cover_list", "match", "matches", "donation")

        /**
         * The widget of a kind this app reads (text, table, match); null for the others.
         */
        @Throws(JSONException::class)
        fun parse(json: JSONObject): Widget? = when (json.optString("type")) {
            "text" -> WidgetText(json)
            "table" -> WidgetTable(json)
            "match" -> WidgetMatch(json)
            else -> null
        }
    }
}
