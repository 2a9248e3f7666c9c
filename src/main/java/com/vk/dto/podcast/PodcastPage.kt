/*
 * Holds an opened podcast's main track, its extra tracks and a subscribe flag, built either from a
 * JSON response or from a Serializer stream. The Serializer constructor reads fields in exactly
 * the order serializeTo writes them, so the two must change together. PARSER routes JSON to the
 * JSON constructor and CREATOR routes stream data to the Serializer constructor.
 */
package com.vk.dto.podcast

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import com.vk.dto.common.data.VKList
import com.vk.dto.music.MusicTrack
import org.json.JSONObject

/**
 * Основная информация об открытом подкасте.
 *
 * @property track Информация об основном треке подкаста.
 * @property tracks Дополнительные треки.
 * @property canSubscribe Можно ли подписаться на подкаст.
 */

class PodcastPage(
        val track: MusicTrack,
        val tracks: ArrayList<MusicTrack>,
        var canSubscribe: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads the track, then the list, then the flag, in write order; the !! makes a null track or
     * list fail here rather than later.
     */
    constructor(serializer: Serializer) : this(
            track = serializer.readStreamParcelable(MusicTrack::class.java.classLoader)!!,
            tracks = serializer.readTypedArrayList(MusicTrack.CREATOR)!!,
            canSubscribe = serializer.readBoolean()
    )

    /**
     * "current" and "also" are required and getJSONObject throws if either is absent; a missing
     * "can_subscribe" yields false.
     */
    constructor(json: JSONObject) : this(
            track = MusicTrack(json.getJSONObject("current")),
            tracks = VKList(json.getJSONObject("also"), MusicTrack.PARSER),
            canSubscribe = json.optBoolean("can_subscribe", false)
    )

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(track)
        s.writeTypedList(tracks)
        s.writeBoolean(canSubscribe)
    }

    companion object {

        @JvmField
        val PARSER = object : JsonParser<PodcastPage>() {
            override fun parse(json: JSONObject): PodcastPage = PodcastPage(json)
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<PodcastPage> {
            override fun createFromSerializer(serializer: Serializer): PodcastPage = PodcastPage(serializer)
            override fun newArray(size: Int): Array<PodcastPage?> = arrayOfNulls(size)
        }
    }
}
