package com.vk.stat

/**
 * The statistics engine's switch. The engine that sends events is not part of this program, so
 * statistics stay off and the trackers that ask here send nothing.
 */
object Stat {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
