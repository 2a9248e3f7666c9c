/*
 * Formats a byte count as a short readable size with a localized unit label, stepping by 1024.
 * format clears a per-thread StringBuilder, fills it through appendSize and returns its text;
 * appendSize can also write into a caller's builder. Resources come from AppContextHolder.context
 * when the object first initializes, so that context must be set by then.
 */
package com.vk.core.formatters

import com.vtosters.lite.R.string as Strings
import base.core.util.math.MathExt
import com.vk.core.util.AppContextHolder
import com.vk.core.util.getValue
import com.vk.core.util.threadLocal

object FileSizeFormatter {
    private val resources = AppContextHolder.context.resources
    /**
     * Lazy without synchronization: concurrent first use may load a label more than once, with the
     * same result.
     */
    private val labelGb by lazy(LazyThreadSafetyMode.NONE) { resources.getString(Strings.fsize_gb) }
    private val labelMb by lazy(LazyThreadSafetyMode.NONE) { resources.getString(Strings.fsize_mb) }
    private val labelKb by lazy(LazyThreadSafetyMode.NONE) { resources.getString(Strings.fsize_kb) }
    private val labelB by lazy(LazyThreadSafetyMode.NONE) { resources.getString(Strings.fsize_b) }
    private const val separator = ' '

    private val sb: StringBuilder by threadLocal { StringBuilder() }

    fun format(size: Long): String {
        sb.setLength(0)
        appendSize(size, sb)
        return sb.toString()
    }

    fun appendSize(size: Long, syb: StringBuilder) {
        val gb = size / 1024 / 1024 / 1024
        val mb = size / 1024 / 1024
        val kb = size / 1024

        when {
            gb >= 1 -> syb
                    .append(MathExt.round(size.toFloat() / 1024 / 1024 / 1024, 2))
                    .append(separator)
                    .append(labelGb)
            mb >= 10 -> syb
                    .append(mb)
                    .append(separator)
                    .append(labelMb)
            mb >= 1 -> syb
                    .append(MathExt.round(size.toFloat() / 1024 / 1024, 2))
                    .append(separator)
                    .append(labelMb)
            // kb > 1 needs at least 2048 bytes, so 1500 gives kb = 1 and falls to the byte branch;
            // negative sizes land there too.
            kb > 1 -> syb
                    .append(kb)
                    .append(separator)
                    .append(labelKb)
            else -> syb
                    .append(size)
                    .append(separator)
                    .append(labelB)
        }
    }
}
