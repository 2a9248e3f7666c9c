package com.vk.music.utils

import java.io.PrintWriter
import java.io.StringWriter

/**
 * Turns a throwable into text that is safe to log or to hand to the other process: its class,
 * message and stack, causes included.
 */
class ThrowableUtils {

    fun toSafeString(t: Throwable?): String {
        // A null throwable yields the text "null" instead of an exception.
        if (t == null) return "null"
        val out = StringWriter()
        PrintWriter(out).use { t.printStackTrace(it) }
        return out.toString()
    }
}
