/*
 * Holds volume, speed, shuffle, repeat mode, background play time and a tracking flag as a
 * ServiceCmd, with equality over all six fields. equals and hashCode apply the same float rules,
 * so equal commands always hash alike.
 */
package com.vk.audioipc.communication.u.b.e.f

import com.vk.audioipc.communication.ServiceCmd
import com.vk.music.player.LoopMode

class OnSyncEmptySuccessCmd(
    volume: Float,
    speed: Float,
    isShuffled: Boolean,
    repeatState: LoopMode?,
    timePlayedInBackgroundMs: Long,
    isTrackingBackground: Boolean
) : ServiceCmd {

    val volume: Float = volume

    val speed: Float = speed

    val shuffled: Boolean = isShuffled

    val repeatState: LoopMode? = repeatState

    val timePlayedInBackgroundMs: Long = timePlayedInBackgroundMs

    val isTrackingBackground: Boolean = isTrackingBackground

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other is OnSyncEmptySuccessCmd) {
            val onMultiCallPlayer: OnSyncEmptySuccessCmd = other
            // Float compareTo, unlike ==, treats NaN as equal to NaN and 0.0f as different from
            // -0.0f, which matches floatToIntBits in hashCode.
            return volume.compareTo(onMultiCallPlayer.volume) == 0 &&
                    speed.compareTo(onMultiCallPlayer.speed) == 0 &&
                    shuffled == onMultiCallPlayer.shuffled &&
                    repeatState == onMultiCallPlayer.repeatState &&
                    timePlayedInBackgroundMs == onMultiCallPlayer.timePlayedInBackgroundMs &&
                    isTrackingBackground == onMultiCallPlayer.isTrackingBackground
        }

        return false
    }

    override fun hashCode(): Int {
        var result: Int = java.lang.Float.floatToIntBits(volume)
        result = 31 * result + java.lang.Float.floatToIntBits(speed)
        result = 31 * result + if (shuffled) 1 else 0
        // A null repeat mode contributes 0, just as two null modes compare equal.
        result = 31 * result + if (repeatState != null) repeatState.hashCode() else 0
        // Folds the high 32 bits into the low 32 so that both halves affect the hash: 1L shl 32
        // becomes 0x100000001, whose toInt() is 1.
        result = 31 * result + (timePlayedInBackgroundMs xor (timePlayedInBackgroundMs ushr 32)).toInt()
        result = 31 * result + if (isTrackingBackground) 1 else 0
        return result
    }

    override fun toString(): String {
        return "OnSyncEmptySuccessCmd(" +
                "volume=" + volume +
                ", speed=" + speed +
                ", shuffled=" + shuffled +
                ", repeatState=" + repeatState +
                ", timePlayedInBackgroundMs=" + timePlayedInBackgroundMs +
                ", isTrackingBackground=" + isTrackingBackground +
                ")"
    }

}
