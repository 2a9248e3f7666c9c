/*
 * Holds one page of music tracks plus the nextFrom cursor that comes with it. The page is read
 * from JSON under "audios" and "next_from", or from a Serializer stream.
 */
package com.vk.dto.music

import com.vk.core.serialize.Serializer
import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

data class MusicTracksPage(
    val tracks: List<MusicTrack>,
    val nextFrom: String?
) : Serializer.StreamParcelableAdapter() {

    /**
     * A null track list read from the stream becomes an empty list, so tracks is non-null on this
     * path.
     */
    constructor(serializer: Serializer) : this(
        serializer.readStreamParcelableList(MusicTrack.CREATOR).orEmpty(),
        serializer.readString()
    )

    /**
     * The explicit null fallback keeps nextFrom null, rather than an empty string, when
     * "next_from" is absent.
     */
    constructor(json: JSONObject) : this(
        JsonParser.parseListOrEmpty(json, "audios", MusicTrack.jsonParser),
        json.optString("next_from", null)
    )

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(tracks)
        s.writeString(nextFrom)
    }

    companion object {
        @JvmField
        val jsonParser = object : JsonParser<MusicTracksPage>() {
            override fun parse(json: JSONObject): MusicTracksPage {
                return MusicTracksPage(json)
            }
        }

        @JvmField
        val CREATOR = object : Serializer.Creator<MusicTracksPage> {
            override fun createFromSerializer(serializer: Serializer): MusicTracksPage {
                return MusicTracksPage(serializer)
            }

            override fun newArray(size: Int): Array<MusicTracksPage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
