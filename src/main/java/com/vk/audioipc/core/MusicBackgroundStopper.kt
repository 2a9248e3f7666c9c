/*
 * Acts as a player listener that pauses playback while the app is away, for accounts with
 * restricted music, no subscription and a player outside podcast mode. It registers itself with
 * the player on construction. While isInBackground is set, each player state change calls
 * pauseForBackground, which pauses at most once and records when it did. When the app returns,
 * playback steps back a track if the pause was recent, and within a longer window the restriction
 * screen may be shown.
 */
package com.vk.audioipc.core

import com.vk.audioipc.core.listener.BaseAudioPlayerListener
import com.vk.bridges.AuthBridge
import com.vk.music.player.PauseReason
import com.vk.music.player.PlayerMode
import com.vk.music.restriction.MusicRestrictionManager
import com.vk.music.restriction.model.MusicRestrictionModel
import com.vk.music.stats.MusicStatsTracker

class MusicBackgroundStopper(
    private val player: AudioPlayer,
    private val appState: AppStateProvider,
    private val statsTracker: MusicStatsTracker,
    private val restrictionModel: MusicRestrictionModel,
    private val restrictionManager: MusicRestrictionManager
): BaseAudioPlayerListener() {

    companion object {
        /**
         * Both limits are in milliseconds and are compared against differences of
         * System.currentTimeMillis().
         */
        private const val TO_PREVIOUS_TIME_LIMIT = 10_000L
        private const val RESTORE_RESTRICTION_TIME_LIMIT = 60_000L
    }

    /**
     * True only when this class paused audio that was playing. It blocks repeated pauses and gates
     * the restore logic in onBackground.
     */
    private var pausedByStopper = false
    private var backgroundTimestamp = 0L
    private var restorePending = false
    private var isInBackground = false

    init {
        player.addListener(this)
    }

    private fun isStopAllowed(): Boolean {
        val bridge = AuthBridge.getInstance()
        return bridge.getAccount().run {
            isMusicRestricted() && !hasMusicSubscription() && player.getPlayerMode() != PlayerMode.PODCAST
        }
    }

    private fun pauseForBackground() {
        // Returning early keeps the first pause time when later state changes arrive while
        // playback is still paused.
        if(pausedByStopper) return
        pausedByStopper = player.getPlayState().isPlaying

        if (pausedByStopper) {
            player.pause(PauseReason.BACKGROUND_LIMIT, null)
        }

        statsTracker.setBackgroundMode(false)
        backgroundTimestamp = System.currentTimeMillis()
    }

    private fun applyRestriction() {
        // The screen is shown only if the model has not shown it yet, an activity is present and
        // the manager is not already showing it.
        if (restorePending && !restrictionModel.isRestrictionShown() && appState.getActivity() != null && !restrictionManager.isShowing()) {
            restrictionModel.markRestrictionShown()
            restrictionManager.show(player.getPlaybackLaunchContext())
            restorePending = true
        }
    }

    // The callers call onForeground as the app leaves the screen and onBackground on its return.
    fun onForeground() {
        isInBackground = true
        // A stopped player, or an account that may not be stopped, clears any earlier pause mark
        // so the return path does nothing.
        if (!player.getPlayState().isStopped && isStopAllowed()) {
            statsTracker.setBackgroundMode(true)
            player.setShuffleEnabled(true)
        } else {
            pausedByStopper = false
        }
    }

    fun onBackground() {
        isInBackground = false
        if(isStopAllowed()) {
            player.setShuffleEnabled(false)
        }
        if (pausedByStopper) {
            // Suppose the app returns 5000 ms after the pause: 5000 < 10000 plays the previous
            // track, and 5000 < 60000 queues the restriction. At 30000 ms only the restriction
            // applies, and at 90000 ms neither applies, but the mark is still cleared below.
            if (System.currentTimeMillis() - backgroundTimestamp < TO_PREVIOUS_TIME_LIMIT) {
                player.playPrevious()
            }
            if (System.currentTimeMillis() - backgroundTimestamp < RESTORE_RESTRICTION_TIME_LIMIT) {
                restorePending = true
                applyRestriction()
            }
        } else {
            // Without a pause by this class, onBackground changes nothing beyond the shuffle
            // reset.
            return
        }

        pausedByStopper = false
    }

    override fun onStateChanged(player: AudioPlayer) {
        if (isInBackground && isStopAllowed()) {
            pauseForBackground()
        }
    }
}
