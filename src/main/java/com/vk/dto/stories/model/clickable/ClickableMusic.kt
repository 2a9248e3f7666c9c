/*
 * Holds a sticker's track, its start second and its points, and converts them to and from a
 * Serializer stream. serializeTo writes the track, the start time and then the points, the order
 * in which the creator reads them back. Equality and hashing delegate to the track's own equals
 * and hashCode, together with the start time and the points.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.music.MusicTrack
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import com.vk.log.L
import org.json.JSONObject

/** A track on a story and the second it starts playing from. */
class ClickableMusic(
    val audio: MusicTrack,
    val startTime: Int,
    override val points: List<ClickablePoint>
) : ClickableSticker() {

    override val type: StickerType get() = StickerType.MUSIC

    /**
     * Statistics identify the sticker by the track id.
     */
    override fun toStatInfo() = ClickableStickerStatInfo.Builder(type.typeName).withIdValue(audio.id).build()

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(audio)
        s.writeInt(startTime)
        s.writeList(points)
    }

    override fun equals(other: Any?) = other is ClickableMusic && audio == other.audio &&
            startTime == other.startTime && points == other.points

    override fun hashCode() = (audio.hashCode() * 31 + startTime) * 31 + points.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ClickableMusic> {
            // A missing track makes !! throw, while a null points list becomes empty.
            override fun createFromSerializer(s: Serializer) = ClickableMusic(
                s.readStreamParcelable<MusicTrack>(MusicTrack::class.java.classLoader)!!, s.readInt(),
                s.readList<ClickablePoint>(ClickablePoint::class.java.classLoader).orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<ClickableMusic>(size)
        }

        val parser = ClickableMusicParser()
    }

    class ClickableMusicParser {
        /** Without an "audio" object the sticker is logged and dropped (null). */
        fun parse(json: JSONObject): ClickableMusic? = try {
            // The start time is 0 when "audio_start_time" is absent.
            ClickableMusic(MusicTrack(json.getJSONObject("audio")), json.optInt("audio_start_time"), areaParser.parse(json))
        } catch (ex: Throwable) {
            L.error("Can't parse music", ex)
            null
        }
    }
}
