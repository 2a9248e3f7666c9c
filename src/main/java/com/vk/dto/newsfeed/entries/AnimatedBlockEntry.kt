/*
 * Models a feed entry that shows text with an animation. It is built either from a JSON object
 * through fromJson or by reading fields back through CREATOR. serializeTo and CREATOR must agree
 * on field order: text, blockId, animation, trackCode for the entry, and url, width, height,
 * playCount for the nested Animation. Equality and hashing rest on blockId alone.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class AnimatedBlockEntry(
    val text: String,
    val blockId: String,
    val animation: Animation,
    val trackCode: String
) : NewsEntry() {

    override val layoutType: Int
        get() = 0x1e

    /**
     * Writes the fields in the exact order that CREATOR reads them back, so reordering one side
     * without the other shifts every later field.
     */
    override fun serializeTo(serializer: Serializer)
    {
        serializer.writeString(text)
        serializer.writeString(blockId)
        serializer.writeStreamParcelable(animation)
        serializer.writeString(trackCode)
    }

    /**
     * Two entries with the same blockId are equal even when their text, animation or trackCode
     * differ, and hashCode agrees with this by hashing only blockId.
     */
    override fun equals(other: Any?): Boolean = other is AnimatedBlockEntry && blockId == other.blockId

    override fun hashCode(): Int = blockId.hashCode()

    class Animation(
        val url: String,
        val width: Float,
        val height: Float,
        val playCount: Int) : Serializer.StreamParcelable {

        override fun serializeTo(serializer: Serializer)
        {
            serializer.writeString(url)
            serializer.writeFloat(width)
            serializer.writeFloat(height)
            serializer.writeInt(playCount)
        }

        companion object
        {
            @JvmField
            val CREATOR: Serializer.Creator<Animation> = object : Serializer.Creator<Animation> {
                override fun createFromSerializer(serializer: Serializer): Animation
                {
                    // A null url read back throws a NullPointerException through !! instead of
                    // building an Animation with a null url.
                    val url = serializer.readString()!!
                    // Kotlin evaluates arguments left to right, so the first readFloat is width
                    // and the second is height, matching the write order in serializeTo.
                    return Animation(url, serializer.readFloat(), serializer.readFloat(), serializer.readInt())
                }

                override fun newArray(size: Int): Array<Animation?>
                {
                    return arrayOfNulls(size)
                }
            }

            fun fromJson(json: JSONObject): Animation
            {
                val url = json.getString("url")
                // JSON numbers are read as doubles and narrowed to float. Each getter throws
                // JSONException when its key is missing or has the wrong type.
                return Animation(url, json.getDouble("width").toFloat(), json.getDouble("height").toFloat(), json.getInt("play_count"))
            }
        }
    }

    companion object
    {
        @JvmField
        val CREATOR: Serializer.Creator<AnimatedBlockEntry> = object : Serializer.Creator<AnimatedBlockEntry> {
            override fun createFromSerializer(serializer: Serializer): AnimatedBlockEntry
            {
                val text = serializer.readString()!!
                val blockId = serializer.readString()!!
                // As with the strings, a null animation read back fails here through !! rather
                // than later.
                val animation = serializer.readStreamParcelable<Animation>(Animation::class.java.classLoader)!!
                val trackCode = serializer.readString()!!
                return AnimatedBlockEntry(text, blockId, animation, trackCode)
            }

            override fun newArray(size: Int): Array<AnimatedBlockEntry?>
            {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(json: JSONObject): AnimatedBlockEntry
        {
            val text = json.getString("text")
            val blockId = json.getString("block_id")
            // Every key read here is required, so a missing "animation" object makes getJSONObject
            // throw before Animation.fromJson runs.
            val animation = json.getJSONObject("animation").let { Animation.fromJson(it) }
            val trackCode = json.getString("track_code")
            return AnimatedBlockEntry(text, blockId, animation, trackCode)
        }
    }
}
