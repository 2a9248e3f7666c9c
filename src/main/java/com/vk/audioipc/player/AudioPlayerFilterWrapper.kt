package com.vk.audioipc.player

import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerWrapper

/**
 * A filtering layer of the player; nothing in this slice filters calls, so each passes on unchanged.
 */
class AudioPlayerFilterWrapper(player: AudioPlayer) : AudioPlayerWrapper(player)
