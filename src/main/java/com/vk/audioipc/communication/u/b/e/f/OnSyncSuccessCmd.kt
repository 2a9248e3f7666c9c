/*
 * Holds a full player-state snapshot as a ServiceCmd: secureMidList and secureMid, trackPosition,
 * play state, volume, speed, play position, launch context, shuffle, repeat mode, background time,
 * tracking flag and player mode. equals, hashCode and toString each cover all thirteen fields in
 * the same order. A field added to the constructor must be added to all three, or commands that
 * print alike will compare or hash differently. The float fields use compareTo in equals and
 * floatToIntBits in hashCode, so NaN and signed zero are treated the same way in both.
 */
package com.vk.audioipc.communication.u.b.e.f

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.LoopMode
import com.vk.music.player.PlayState
import com.vk.music.player.PlayerMode

class OnSyncSuccessCmd(
    secureMidList: List<String>?,
    secureMid: String?,
    trackPosition: Int,
    playState: PlayState?,
    volume: Float,
    speed: Float,
    playPosition: Float,
    playingContext: MusicPlaybackLaunchContext?,
    isShuffled: Boolean,
    repeatState: LoopMode?,
    timePlayedInBackgroundMs: Long,
    isTrackingEnabled: Boolean,
    playerMode: PlayerMode?
) : ServiceCmd {

    /**
     * Compared with List equality, so the same strings in a different order make two commands
     * unequal, and null equals only null.
     */
    val secureMidList: List<String>? = secureMidList

    val secureMid: String? = secureMid

    val trackPosition: Int = trackPosition

    val playState: PlayState? = playState

    val volume: Float = volume

    val speed: Float = speed

    val playPosition: Float = playPosition

    val playingContext: MusicPlaybackLaunchContext? = playingContext

    val shuffled: Boolean = isShuffled

    val repeatState: LoopMode? = repeatState

    val timePlayedInBackgroundMs: Long = timePlayedInBackgroundMs

    val isTrackingEnabled: Boolean = isTrackingEnabled

    val playerMode: PlayerMode? = playerMode

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is OnSyncSuccessCmd) {
            val onSyncSuccessCmd: OnSyncSuccessCmd = other
            // The checks run in field order and stop at the first mismatch. playerMode decides the
            // result only when all twelve earlier fields match.
            return if (secureMidList != onSyncSuccessCmd.secureMidList) {
                false
            } else if (secureMid != onSyncSuccessCmd.secureMid) {
                false
            } else if (trackPosition != onSyncSuccessCmd.trackPosition) {
                false
            } else if (playState != onSyncSuccessCmd.playState) {
                false
            } else if (volume.compareTo(onSyncSuccessCmd.volume) != 0) {
                false
            } else if (speed.compareTo(onSyncSuccessCmd.speed) != 0) {
                // With compareTo, 0.5f against 0.5f gives 0 and the checks continue, while 0.0f
                // against -0.0f gives a non-zero value and the method returns false.
                false
            } else if (playPosition.compareTo(onSyncSuccessCmd.playPosition) != 0) {
                false
            } else if (playingContext != onSyncSuccessCmd.playingContext) {
                false
            } else if (shuffled != onSyncSuccessCmd.shuffled) {
                false
            } else if (repeatState != onSyncSuccessCmd.repeatState) {
                false
            } else if (timePlayedInBackgroundMs != onSyncSuccessCmd.timePlayedInBackgroundMs) {
                false
            } else if (isTrackingEnabled != onSyncSuccessCmd.isTrackingEnabled) {
                false
            } else {
                playerMode == onSyncSuccessCmd.playerMode
            }
        }

        return false
    }

    override fun hashCode(): Int {
        // Each null reference field contributes 0, in line with equals, where two nulls match.
        var result: Int = if (secureMidList != null) secureMidList.hashCode() else 0
        result = 31 * result + if (secureMid != null) secureMid.hashCode() else 0
        // 31 * result may overflow and wrap around, which only changes the hash value.
        result = 31 * result + trackPosition
        result = 31 * result + if (playState != null) playState.hashCode() else 0
        result = 31 * result + java.lang.Float.floatToIntBits(volume)
        result = 31 * result + java.lang.Float.floatToIntBits(speed)
        result =
            31 * result + java.lang.Float.floatToIntBits(playPosition)
        result = 31 * result + if (playingContext != null) playingContext.hashCode() else 0
        result = 31 * result + if (shuffled) 1 else 0
        result = 31 * result + if (repeatState != null) repeatState.hashCode() else 0
        // This is the same folding that Long.hashCode uses: the high and low 32-bit halves are
        // xor'ed, so 5000L contributes 5000.
        result = 31 * result + (timePlayedInBackgroundMs xor (timePlayedInBackgroundMs ushr 32)).toInt()
        result = 31 * result + if (isTrackingEnabled) 1 else 0
        return 31 * result + if (playerMode != null) playerMode.hashCode() else 0
    }

    override fun toString(): String {
        return "OnSyncSuccessCmd(" +
                "secureMidList=" + secureMidList +
                ", secureMid=" + secureMid +
                ", trackPosition=" + trackPosition +
                ", playState=" + playState +
                ", volume=" + volume +
                ", speed=" + speed +
                ", playPosition=" + playPosition +
                ", playingContext=" + playingContext +
                ", shuffled=" + shuffled +
                ", repeatState=" + repeatState +
                ", timePlayedInBackgroundMs=" + timePlayedInBackgroundMs +
                ", isTrackingEnabled=" + isTrackingEnabled +
                ", playerMode=" + playerMode +
                ")"
    }

}
