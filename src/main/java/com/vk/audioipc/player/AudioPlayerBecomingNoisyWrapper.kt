package com.vk.audioipc.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerWrapper
import com.vk.core.util.AppContextHolder
import com.vk.music.player.PauseReason

/**
 * Pauses the music when the audio is about to go to the speaker (headphones pulled out).
 */
class AudioPlayerBecomingNoisyWrapper(player: AudioPlayer) : AudioPlayerWrapper(player) {

    init {
        // Registered on the app context, so it does not depend on any one screen.
        AppContextHolder.context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only a playing player is paused. AUDIO_FOCUS rather than USER makes the IPC
                // client send it as a forced pause.
                if (isPlaying) pause(PauseReason.AUDIO_FOCUS, null)
            }
        }, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
    }
}
