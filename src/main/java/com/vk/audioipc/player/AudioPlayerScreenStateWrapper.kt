/*
 * Wraps an AudioPlayer and listens for screen on and off broadcasts, passing them to a
 * MusicBackgroundStopper. The constructor registers a ScreenStateReceiver with the application
 * context, so events can arrive as soon as the object exists. Each event is acted on only when the
 * user is authorized and the music audio service feature is enabled.
 */
package com.vk.audioipc.player

import android.content.Context

import com.vk.audioipc.core.AppStateProvider
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerWrapper
import com.vk.audioipc.core.MusicBackgroundStopper
import com.vk.bridges.AuthBridge
import com.vk.core.util.AppContextHolder
import com.vk.music.broadcast.ScreenStateReceiver
import com.vk.music.logger.MusicLogger
import com.vk.toggle.FeatureManager
import com.vk.toggle.Features

class AudioPlayerScreenStateWrapper(
        private val backgroundStopper: MusicBackgroundStopper,
        private val appStateProvider: AppStateProvider,
        player: AudioPlayer) : AudioPlayerWrapper(player), ScreenStateReceiver.Listener {

    /**
     * Created and registered in init; the screen-on handler also reads its isScreenOn flag.
     */
    private val receiver: ScreenStateReceiver

    init {
        val context: Context = AppContextHolder.context
        receiver = ScreenStateReceiver(this)
        receiver.register(context)
    }

    private fun handleScreenOff() {
        MusicLogger.d( "screenOff")
        backgroundStopper.onForeground()
    }

    private fun handleScreenOn() {
        MusicLogger.d("screenOn")
        // Calls onBackground only when the app is not in the foreground and the receiver still
        // reports the screen as on; in every other case it only logs.
        if (!appStateProvider.isInForeground() && receiver.isScreenOn) {
            backgroundStopper.onBackground();
        } else {
            MusicLogger.d("screenOn, but app in background")
        }
    }

    override fun onScreenOff() {
        if (AuthBridge.getInstance().isAuthorized() && FeatureManager.isFeatureEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE)) {
            handleScreenOff();
        }
    }

    override fun onScreenOn() {
        if (AuthBridge.getInstance().isAuthorized() && FeatureManager.isFeatureEnabled(Features.Type.FEATURE_MUSIC_AUDIO_SERVICE)) {
            handleScreenOn();
        }
    }

}
