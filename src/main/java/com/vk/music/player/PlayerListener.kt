package com.vk.music.player

import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.listener.BaseAudioPlayerListener

/** What a screen hears of the music player: its play state, with the track that it concerns. */
interface PlayerListener {
    fun onPlayStateChanged(playState: PlayState, trackInfo: TrackInfo?)

    /**
     * Hears nothing until overridden. Added to the app's player (AudioPlayer.addListener), it hands
     * each change of the play state on as onPlayStateChanged, with the player's current track.
     */
    open class Adapter : BaseAudioPlayerListener(), PlayerListener {
        override fun onStateChanged(player: AudioPlayer) {
            // A TrackInfo is always passed, wrapping a null track when nothing is current.
            onPlayStateChanged(player.playState, TrackInfo(player.currentTrack))
        }

        // Empty, so subclasses override only what they need.
        override fun onPlayStateChanged(playState: PlayState, trackInfo: TrackInfo?) {}
    }
}
