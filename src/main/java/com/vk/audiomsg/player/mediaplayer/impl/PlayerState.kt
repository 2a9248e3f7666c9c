package com.vk.audiomsg.player.mediaplayer.impl

import com.vk.audiomsg.player.AudioMsgTrack
import com.vk.audiomsg.player.k.TrackPlayer

/**
 * Mutable state of a [DefaultMediaPlayer], read and written under its lock.
 */
internal class PlayerState(
    var player: TrackPlayer,
    var tracks: List<AudioMsgTrack>,
    var completed: Boolean,
    var released: Boolean,
    var pendingVolume: Float?,
    var resumeOnFocusGain: Boolean
)
