/*
 * Holds an app sticker action made of an app id and an optional context string, built from JSON or
 * from a Serializer stream. The stream constructor reads fields in the order serializeTo writes
 * them, int then string, and CREATOR exposes that constructor to the serializer framework.
 */
package com.vk.dto.stories.model.actions

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class ActionApp(
        val appId: Int,
        val appContext: String?)
    : StickerAction() {

    /**
     * Reads must mirror the order in serializeTo; reordering either side breaks the round trip.
     */
    constructor(serializer: Serializer) : this(
        serializer.readInt(),
        serializer.readString())

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(appId)
        serializer.writeString(appContext)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionApp) return false
        if (appId != other.appId) return false
        if (appContext != other.appContext) return false
        return true
    }

    /**
     * Uses appId directly as the seed, then 31*appId plus the context hash, with 0 for a null
     * context.
     */
    override fun hashCode(): Int {
        var result = appId
        result = 31 * result + (appContext?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ActionApp(appId=$appId, appContext=$appContext)"

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ActionApp> {
            override fun createFromSerializer(serializer: Serializer): ActionApp = ActionApp(serializer)
            override fun newArray(size: Int): Array<ActionApp?> = arrayOfNulls(size)
        }

        /**
         * app_id is required and getInt throws JSONException when it is absent or not numeric;
         * app_context falls back to null when missing.
         */
        fun fromJson(json: JSONObject): ActionApp =
            ActionApp(
                json.getInt("app_id"),
                json.optString("app_context", null))
    }
}
