package com.vk.audioipc.player

import android.net.ConnectivityManager
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerWrapper

/**
 * A layer that follows the network through [connectivityManager]; the player service loads the
 * tracks and meets the network's changes, so each call passes on unchanged.
 */
class AudioPlayerNetworkStateListener(val connectivityManager: ConnectivityManager, player: AudioPlayer) : AudioPlayerWrapper(player)
