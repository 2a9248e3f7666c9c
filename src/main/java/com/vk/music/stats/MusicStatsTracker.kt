package com.vk.music.stats

import com.vk.music.logger.MusicLogger

/**
 * Listening statistics of the player: whether what plays now is heard with the app in the
 * background.
 */
class MusicStatsTracker {

    var isBackgroundMode = false
        private set

    fun setBackgroundMode(background: Boolean) {
        // Logs only real changes; repeated calls with the same value stay silent.
        if (isBackgroundMode != background) MusicLogger.d("stats: background mode", background)
        isBackgroundMode = background
    }
}
