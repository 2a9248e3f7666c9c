package com.vk.music.notification

import android.content.Context
import android.content.Intent
import com.vk.dto.music.MusicTrack
import com.vk.music.player.LoopMode

/**
 * Builds the intents of the player's controls (the notification's buttons) for the player service
 * [serviceClazz]. Each control has an action of its own, so that their pending intents stay apart.
 */
open class IntentPlayerHelper(private val serviceClazz: Class<*>) {

    /**
     * Every action carries the prefix, so NEXT becomes com.vk.music.action.NEXT.
     */
    private fun intent(context: Context, action: String) = Intent(context, serviceClazz).setAction(PREFIX + action)

    /**
     * The track crosses as its trackId string, not as the object.
     */
    open fun createAddTrackIntent(context: Context, track: MusicTrack): Intent =
        intent(context, "ADD").putExtra("track", track.trackId())

    /**
     * The mode crosses as its ordinal; LoopMode.fromOrdinal reads it back, with unknown values as
     * NONE.
     */
    open fun createLoopModeIntent(context: Context, mode: LoopMode): Intent =
        intent(context, "LOOP").putExtra("mode", mode.ordinal)

    open fun createPlayPauseIntent(context: Context, sendCommand: Boolean): Intent = intent(context, "PLAY_PAUSE")

    /**
     * The extra holds the state to switch to, the opposite of isShuffleOn.
     */
    open fun createShuffleIntent(context: Context, isShuffleOn: Boolean): Intent =
        intent(context, "SHUFFLE").putExtra("shuffle", !isShuffleOn)

    open fun createSeekForwardIntent(context: Context): Intent = intent(context, "SEEK_FORWARD")

    open fun createNextIntent(context: Context): Intent = intent(context, "NEXT")

    open fun createSeekBackwardIntent(context: Context): Intent = intent(context, "SEEK_BACKWARD")

    open fun createPreviousIntent(context: Context): Intent = intent(context, "PREVIOUS")

    open fun createStopIntent(context: Context): Intent = intent(context, "STOP")

    private companion object {
        const val PREFIX = "com.vk.music.action."
    }
}
