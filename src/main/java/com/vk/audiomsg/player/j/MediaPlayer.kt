/*
 * Player of a track list with progress, volume, speed and speaker routing. Commands are tagged
 * with the Source that issued them, and observers are MediaPlayerListener instances added and
 * removed here. Both volume and requestedVolume are exposed, so a caller can tell the level in
 * effect from the one last asked for. Every member except stop is marked callable from any thread.
 */
package com.vk.audiomsg.player.j

import androidx.annotation.AnyThread
import androidx.annotation.FloatRange
import androidx.annotation.WorkerThread
import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.Source
import com.vk.audiomsg.player.SpeakerType
import com.vk.audiomsg.player.Speed

interface MediaPlayer {
    /**
     * Progress is a fraction from 0 to 1.
     */
    @get:AnyThread
    @get:FloatRange(from = 0.0, to = 1.0)
    val progress: Float

    @get:AnyThread
    val currentTrack: AudioMsgTrack?

    @get:AnyThread
    val speed: Speed

    @get:AnyThread
    val tracks: List<AudioMsgTrack>

    @get:AnyThread
    val isBuffering: Boolean

    @AnyThread
    fun play(source: Source)

    @AnyThread
    fun setVolume(source: Source, @FloatRange(from = 0.0, to = 1.0) volume: Float)

    /**
     * setTrack picks one track, while setTracks replaces the whole list that tracks returns.
     */
    @AnyThread
    fun setTrack(source: Source, track: AudioMsgTrack)

    @AnyThread
    fun setSpeakerType(source: Source, type: SpeakerType)

    @AnyThread
    fun setSpeed(source: Source, speed: Speed)

    @AnyThread
    fun setTracks(source: Source, tracks: List<AudioMsgTrack>)

    @AnyThread
    fun addListener(listener: MediaPlayerListener)

    @AnyThread
    fun removeListener(listener: MediaPlayerListener)

    /**
     * The volume last asked for, before any ducking.
     */
    @get:AnyThread
    val requestedVolume: Float

    @get:AnyThread
    val isPrepared: Boolean

    @AnyThread
    fun pause(source: Source)

    @AnyThread
    fun seekTo(source: Source, @FloatRange(from = 0.0, to = 1.0) progress: Float)

    @get:AnyThread
    val isPlaying: Boolean

    /**
     * stop is the only member marked for a worker thread, so callers must not invoke it on the
     * main thread.
     */
    @WorkerThread
    fun stop(source: Source)

    @get:AnyThread
    val isPaused: Boolean

    @get:AnyThread
    @get:FloatRange(from = 0.0, to = 1.0)
    val volume: Float

    /**
     * isMuted is a separate flag from volume, so a caller should not infer muting from a volume of
     * 0.
     */
    @get:AnyThread
    val isMuted: Boolean

    @get:AnyThread
    val speakerType: SpeakerType
}
