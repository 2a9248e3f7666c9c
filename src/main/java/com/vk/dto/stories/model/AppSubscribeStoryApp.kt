/*
 * Identifies a story sticker by owner, story and sticker ids plus an optional access key. It can
 * be read from API JSON or from the Serializer stream, and it is written back to the stream in the
 * same field order the stream constructor reads.
 */
package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class AppSubscribeStoryApp(
    val storyOwnerId: Int,
    val storyId: Int,
    val stickerId: Int,
    val accessKey: String?
) : Serializer.StreamParcelableAdapter() {

    constructor(serializer: Serializer) : this(
        serializer.readInt(),
        serializer.readInt(),
        serializer.readInt(),
        serializer.readString()
    )

    override fun serializeTo(dest: Serializer) {
        dest.writeInt(storyOwnerId)
        dest.writeInt(storyId)
        dest.writeInt(stickerId)
        dest.writeString(accessKey)
    }

    companion object {
        @JvmField val CREATOR: Serializer.Creator<AppSubscribeStoryApp> = object : Serializer.Creator<AppSubscribeStoryApp> {
            override fun createFromSerializer(serializer: Serializer): AppSubscribeStoryApp =
                AppSubscribeStoryApp(serializer)

            override fun newArray(size: Int): Array<AppSubscribeStoryApp?> =
                arrayOfNulls(size)
        }

        /**
         * The three ids are required, so getInt throws JSONException if any of them is missing. An
         * absent access_key gives null.
         */
        fun fromJson(json: JSONObject): AppSubscribeStoryApp = AppSubscribeStoryApp(
            json.getInt("story_owner_id"),
            json.getInt("story_id"),
            json.getInt("sticker_id"),
            json.optString("access_key", null)
        )
    }
}
