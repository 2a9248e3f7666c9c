/*
 * Public contract of the voice-message player. Callers read its state (current track, track list,
 * speed, volume and flags) and send it commands, each tagged with the Source that issued it. Every
 * member is marked callable from any thread, so an implementation has to accept calls from several
 * threads at once. Observers are registered with addListener and dropped with removeListener.
 */
package com.vk.audiomsg.player

import androidx.annotation.AnyThread
import androidx.annotation.FloatRange

interface AudioMsgPlayer {
    @get:AnyThread
    val currentTrack: AudioMsgTrack?

    @get:AnyThread
    val speed: Speed

    @get:AnyThread
    val tracks: List<AudioMsgTrack>

    @get:AnyThread
    val isBuffering: Boolean

    @AnyThread
    fun addListener(listener: AudioMsgPlayerListener)

    @AnyThread
    fun play(source: Source)

    /**
     * Volume is a fraction from 0 to 1, the same range the volume getter reports.
     */
    @AnyThread
    fun setVolume(source: Source, @FloatRange(from = 0.0, to = 1.0) volume: Float)

    @AnyThread
    fun setTrack(source: Source, track: AudioMsgTrack)

    /**
     * The tag travels with the tracks; cancelPrefetch takes a tag and tracks to undo a request,
     * while cancelAllPrefetch takes only the source.
     */
    @AnyThread
    fun prefetch(source: Source, tag: PrefetchTag, tracks: Collection<AudioMsgTrack>)

    @AnyThread
    fun setSpeakerType(source: Source, type: SpeakerType)

    @AnyThread
    fun setSpeed(source: Source, speed: Speed)

    @AnyThread
    fun setTracks(source: Source, tracks: List<AudioMsgTrack>)

    /**
     * isPrepared, isPlaying, isPaused and isBuffering are separate getters, so a caller checks
     * each one rather than reading a single state value.
     */
    @get:AnyThread
    val isPrepared: Boolean

    @AnyThread
    fun removeListener(listener: AudioMsgPlayerListener)

    @AnyThread
    fun pause(source: Source)

    @AnyThread
    fun playOrPause(source: Source)

    /**
     * Progress is a fraction of the current track from 0 to 1.
     */
    @AnyThread
    fun seekTo(source: Source, @FloatRange(from = 0.0, to = 1.0) progress: Float)

    @AnyThread
    fun cancelAllPrefetch(source: Source)

    @AnyThread
    fun cancelPrefetch(source: Source, tag: PrefetchTag, tracks: Collection<AudioMsgTrack>)

    @get:AnyThread
    val isPlaying: Boolean

    @AnyThread
    fun stop(source: Source)

    @get:AnyThread
    val isPaused: Boolean

    @get:AnyThread
    @get:FloatRange(from = 0.0, to = 1.0)
    val volume: Float

    @AnyThread
    fun resume(source: Source)

    @AnyThread
    fun release(source: Source)

    @get:AnyThread
    val isMuted: Boolean

    @AnyThread
    fun reset(source: Source)
}
