package com.vk.core.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/** GZIP of byte arrays, for data that crosses processes in a Bundle. */
object GZIPCompression {

    @JvmStatic
    fun compress(data: ByteArray): ByteArray {
        val out = ByteArrayOutputStream()
        // use closes the gzip stream, writing its trailer before the bytes are taken.
        GZIPOutputStream(out).use { it.write(data) }
        return out.toByteArray()
    }

    /** Null when [data] is not GZIP. */
    @JvmStatic
    fun decompress(data: ByteArray): ByteArray? = try {
        GZIPInputStream(ByteArrayInputStream(data)).use { it.readBytes() }
    } catch (e: java.io.IOException) {
        // Truncated or corrupt GZIP data also gives null.
        null
    }
}
