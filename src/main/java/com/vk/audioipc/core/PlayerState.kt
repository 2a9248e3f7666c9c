/*
 * Holds a music player's state (current track, queue, volume, speed, loop and shuffle settings,
 * positions and launch context) and writes it to and reads it from a Serializer stream.
 * serializeTo writes fields in a fixed order, and the secondary constructor, reached through
 * CREATOR, reads them back in that same order. The track list is only changed in place, so its
 * read-only view stays attached to it.
 */
package com.vk.audioipc.core

import androidx.annotation.FloatRange
import com.vk.core.serialize.Serializer
import com.vk.dto.music.MusicTrack
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.AdvertisementInfo
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode
import java.util.Collections

data class PlayerState(
    var currentTrack: MusicTrack? = null,
    val trackList: MutableList<MusicTrack> = mutableListOf(),
    val trackListImmutable: List<MusicTrack> = Collections.unmodifiableList(trackList),
    @FloatRange(from = 0.0, to = 1.0) var volume: Float = 1f,
    @FloatRange(from = 0.5, to = 3.0) var speed: Float = 1.0f,
    var shuffled: Boolean = false,
    var repeatState: LoopMode = LoopMode.NONE,
    var timePlayedInBackgroundMs: Long = 0,
    var isTrackingEnabled: Boolean = false,
    var currentTrackPosition: Int = -1,
    var playState: PlayState = PlayState.STOPPED,
    var playerMode: PlayerMode = PlayerMode.AUDIO,
    @FloatRange(from = 0.0, to = 1.0) var bufferingPosition: Float = 0f,
    @FloatRange(from = 0.0, to = 1.0) var startBufferingPosition: Float = 0f,
    @FloatRange(from = 0.0, to = 1.0) var playingPosition: Float = 0f,
    var playingContext: MusicPlaybackLaunchContext = MusicPlaybackLaunchContext.NONE,
    var advertisementInfo: AdvertisementInfo? = null,
    var isPrepare: Boolean = false,
    var isReleased: Boolean = false
) : Serializer.StreamParcelableAdapter() {

    /**
     * Reads must follow serializeTo's exact order; advertisementInfo, isPrepare and isReleased are
     * not in the stream and come back as their defaults. The non-null assertion throws if the
     * stream holds no list.
     */
    constructor(s: Serializer): this(
        s.readParcelable<MusicTrack>(MusicTrack::class.java.classLoader),
        s.readArrayList<MusicTrack>(MusicTrack::class.java.classLoader)!!,
        volume = s.readFloat(),
        speed = s.readFloat(),
        shuffled = s.readBoolean(),
        repeatState = LoopMode.fromOrdinal(s.readInt()),
        timePlayedInBackgroundMs = s.readLong(),
        isTrackingEnabled = s.readBoolean(),
        currentTrackPosition = s.readInt(),
        playState = PlayState.fromOrdinal(s.readInt()),
        playerMode = PlayerMode.fromOrdinal(s.readInt()),
        bufferingPosition = s.readFloat(),
        startBufferingPosition = s.readFloat(),
        playingPosition = s.readFloat(),
        playingContext = parse(s.readString())
    )

    override fun serializeTo(s: Serializer) {
        s.writeParcelable(this.currentTrack)
        s.writeList(this.trackList)
        s.writeFloat(this.volume)
        s.writeFloat(this.speed)
        s.writeBoolean(this.shuffled)
        s.writeInt(this.repeatState.ordinal)
        s.writeLong(this.timePlayedInBackgroundMs)
        s.writeBoolean(this.isTrackingEnabled)
        s.writeInt(this.currentTrackPosition)
        s.writeInt(this.playState.ordinal)
        s.writeInt(this.playerMode.ordinal)
        s.writeFloat(this.bufferingPosition)
        s.writeFloat(this.startBufferingPosition)
        s.writeFloat(this.playingPosition)
        // Writes playingContext in its simple string form, which the constructor turns back into a
        // context via parse.
        s.writeString(this.playingContext.toSimpleString())
    }

    /**
     * Clears and refills the existing list instead of assigning a new one, which keeps
     * trackListImmutable pointing at the live data.
     */
    fun replaceTrackList(list: List<MusicTrack>) {
        trackList.clear()
        trackList.addAll(list)
    }

    /**
     * Goes beyond resetPlayback by also resetting mode, play state, advertisement and launch
     * context; volume, speed, shuffle, repeat and tracking settings are kept.
     */
    fun clear() {
        resetPlayback()
        playerMode = PlayerMode.AUDIO
        playState = PlayState.STOPPED
        advertisementInfo = null
        currentTrackPosition = -1
        currentTrack = null
        playingContext = MusicPlaybackLaunchContext.NONE
    }

    /**
     * Drops the queue and positions but leaves playState, playerMode and playingContext untouched.
     */
    fun resetPlayback() {
        currentTrack = null
        trackList.clear()
        playingPosition = 0f
        bufferingPosition = 0f
        startBufferingPosition = 0f
        currentTrackPosition = -1
    }

    companion object {
        /**
         * Exposes CREATOR as a static field so it can be found from Java.
         */
        @JvmField
        val CREATOR = object : Serializer.Creator<PlayerState> {
            override fun createFromSerializer(s: Serializer): PlayerState {
                return PlayerState(s)
            }

            override fun newArray(size: Int): Array<PlayerState?> {
                return arrayOfNulls(size)
            }
        }

        // Falls back to NONE when no context was serialized.
        private fun parse(source: String?): MusicPlaybackLaunchContext {
            return if (source != null) MusicPlaybackLaunchContext.simpleParse(source) else MusicPlaybackLaunchContext.NONE
        }
    }
}
