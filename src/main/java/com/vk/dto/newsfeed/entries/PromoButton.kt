/*
 * Represents a promotional button entry in the news feed. It is built either from JSON by parse or
 * from a binary stream by CREATOR, and serializeTo writes it back in the same field order the
 * reader expects. TrackData is a mutable record of list position, time and referer that travels
 * with the button through serialization. Equality for the button considers only its title and
 * text, while TrackData compares all three of its fields.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Action
import com.vk.dto.common.Image
import org.json.JSONObject

class PromoButton constructor(
    val title: String?,
    val text: String?,
    val icon: Image,
    val action: Action?,
    val trackCode: String? = null,
    val trackData: TrackData = TrackData()
) : NewsEntry() {
    /**
     * Returns the same fixed layout type for every instance, whatever its content.
     */
    override
    val layoutType: Int
        get() {
            return 21
        }

    override
    /**
     * icon and trackData are non-null properties, which lets the reader below assert them with !!;
     * action may be written as null.
     */
    fun serializeTo(serializer: Serializer) {
        serializer.writeString(title)
        serializer.writeString(text)
        serializer.writeStreamParcelable(icon)
        serializer.writeStreamParcelable(action)
        serializer.writeString(trackCode)
        serializer.writeStreamParcelable(trackData)
    }

    /**
     * Its fields are var, so equals, hashCode and toString reflect the values current at call
     * time.
     */
    class TrackData(
        var listPosition: Int = 0,
        var time: Int = 0,
        var referer: String? = null
    ) : Serializer.StreamParcelableAdapter() {

        override fun serializeTo(serializer: Serializer) {
            serializer.writeInt(listPosition)
            serializer.writeInt(time)
            serializer.writeString(referer)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<TrackData> {
                override fun createFromSerializer(serializer: Serializer): TrackData {
                    val listPosition = serializer.readInt()
                    val time = serializer.readInt()
                    val referer = serializer.readString()
                    return TrackData(listPosition, time, referer)
                }

                override fun newArray(size: Int): Array<TrackData?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TrackData) return false

            if (listPosition != other.listPosition) return false
            if (time != other.time) return false
            if (referer != other.referer) return false

            return true
        }

        /**
         * With listPosition 2, time 3 and no referer, the result is (2 * 31 + 3) * 31 + 0 = 2015.
         */
        override fun hashCode(): Int {
            var result = listPosition
            result = 31 * result + time
            result = 31 * result + (referer?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TrackData(listPosition=$listPosition, time=$time, referer=$referer)"
        }
    }

    override
    /**
     * Only title and text decide equality, so two buttons with different icons, actions or
     * tracking data still compare equal when those two fields match.
     */
    fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is PromoButton) {
            return false
        }
        if (other.title != title) {
            return false
        }
        if (other.text != text) {
            return false
        }
        return true
    }

    override
    fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal buttons share a hash; with
        // both fields null the result is 527 * 31 = 16337.
        return (527 + (title?.hashCode() ?: 0)) * 31 + (text?.hashCode() ?: 0)
    }

    override
    fun toString(): String {
        return "PromoButton(title=$title, text=$text, icon=$icon, action=$action, trackCode=$trackCode, trackData=$trackData)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PromoButton> {
            override fun newArray(size: Int): Array<PromoButton?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(serializer: Serializer): PromoButton {
                val title = serializer.readString()
                val text = serializer.readString()
                // Reads must follow serializeTo's order exactly, and a null icon or trackData in
                // the stream throws through !!.
                val icon: Image = serializer.readStreamParcelable<Image>(Image::class.java.classLoader)!!
                val action: Action? = serializer.readStreamParcelable(Action::class.java.classLoader) as Action?
                val trackCode = serializer.readString()
                val trackData: TrackData =
                    (serializer.readStreamParcelable(TrackData::class.java.classLoader) as TrackData?)!!
                return PromoButton(title, text, icon, action, trackCode, trackData)
            }
        }

        /**
         * optString returns an empty string for missing keys, so title, text and trackCode are
         * never null here. action is built only when an action object exists, and trackData starts
         * at its zero defaults.
         */
        fun parse(jo: JSONObject): PromoButton {
            return PromoButton(
                title = jo.optString("title"),
                text = jo.optString("text"),
                icon = Image(jo.optJSONArray("images")),
                action = jo.optJSONObject("action")?.let { Action.fromJson(it) },
                trackCode = jo.optString("track_code")
            )
        }
    }
}
