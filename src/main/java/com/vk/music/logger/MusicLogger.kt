package com.vk.music.logger

import com.vk.log.L

/**
 * Log of the music player, written through the app log.
 */
object MusicLogger {
    @JvmStatic
    fun d(vararg args: Any?) = L.d(*args)

    @JvmStatic
    fun log(vararg args: Any?) = L.d(*args)

    @JvmStatic
    fun e(vararg args: Any?) = L.e(*args)

    @JvmStatic
    fun error(vararg args: Any?) = L.e(*args)

    @JvmStatic
    fun logError(vararg args: Any?) = L.e(*args)

    /** One line at the given level, tagged, with the stack trace of the throwable if any. */
    @JvmStatic
    fun log(type: L.LogType, tag: String, message: String, throwable: Throwable?) {
        // A null throwable is left out, so the log gets only the tag and the message.
        val args = listOfNotNull(tag, message, throwable).toTypedArray()
        // Any level other than e and w is written as debug.
        when (type) {
            L.LogType.e -> L.e(*args)
            L.LogType.w -> L.w(*args)
            else -> L.d(*args)
        }
    }

    @JvmStatic
    fun logException(vararg args: Any?) = L.e(*args)
}
