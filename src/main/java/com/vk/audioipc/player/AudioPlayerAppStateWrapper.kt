package com.vk.audioipc.player

import com.vk.audioipc.core.AppStateProvider
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerWrapper
import com.vk.audioipc.core.MusicBackgroundStopper
import com.vk.bridges.AuthBridge
import com.vk.music.stats.MusicStatsTracker

/**
 * Tells the background stopper when the app leaves the screen and when it comes back, as the
 * screen state wrapper does for the screen going off and on: the stopper's onForeground takes the
 * move to the background, its onBackground the return.
 */
class AudioPlayerAppStateWrapper(
    private val backgroundStopper: MusicBackgroundStopper,
    appStateProvider: AppStateProvider,
    private val tracker: MusicStatsTracker,
    player: AudioPlayer
) : AudioPlayerWrapper(player), AppStateProvider.Listener {

    init {
        // The listener is added once, in the constructor; onDestroyed does nothing.
        appStateProvider.addListener(this)
    }

    override fun onResumed() {
        // Stats count the time as foreground again, even when no account is signed in.
        tracker.setBackgroundMode(false)
        // The stopper's onBackground is the return to the screen (see the class doc); it runs only
        // for a signed-in account.
        if (AuthBridge.getInstance().isAuthorized()) backgroundStopper.onBackground()
    }

    override fun onPaused() {
        // Leaving the screen goes to onForeground.
        if (AuthBridge.getInstance().isAuthorized()) backgroundStopper.onForeground()
    }

    override fun onDestroyed() {}
}
