package com.vk.audioipc.player

import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerWrapper

/**
 * The network filtering layer of the player; the service loads the tracks, so each call passes on
 * unchanged.
 */
class AudioPlayerNetworkFilterWrapper(player: AudioPlayer) : AudioPlayerWrapper(player)
