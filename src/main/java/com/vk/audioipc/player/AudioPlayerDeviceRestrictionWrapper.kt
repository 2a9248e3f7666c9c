package com.vk.audioipc.player

import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerWrapper

/**
 * A layer for the device restriction of [deviceId]; the player service applies it, so every call
 * passes on unchanged.
 */
class AudioPlayerDeviceRestrictionWrapper(val deviceId: String, player: AudioPlayer) : AudioPlayerWrapper(player)
