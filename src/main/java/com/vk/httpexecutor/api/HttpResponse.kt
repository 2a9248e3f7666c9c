/*
 * Holds one HTTP response (status, headers and an open body stream) and derives the content length
 * and media type from its headers. The caller must close it, either directly or through readText.
 */
package com.vk.httpexecutor.api

import com.vk.httpexecutor.api.utils.get
import java.io.Closeable
import java.io.InputStream
import java.io.InputStreamReader
import kotlin.text.Charsets

data class HttpResponse(
    val executorId: String?,
    val protocol: HttpProtocol?,
    val protocolRaw: String?,
    val url: String?,
    val statusCode: Int,
    val statusText: String?,
    val headers: Map<String, List<String>>,
    val body: InputStream
) : Closeable {

    /**
     * Gives -1 when the content-length header is missing, empty or not an integer, and reads only
     * the first value.
     */
    val contentLength: Int
        get() = headers.get("content-length", true)?.firstOrNull()?.toIntOrNull() ?: -1
    /**
     * Keeps only the part before the first ';' and does not trim it. For example, "text/html;
     * charset=utf-8" gives "text/html".
     */
    val mimeType: String?
        get() = headers.get("content-type", true)?.firstOrNull()?.let {
            val idx = it.indexOf(';')
            if (idx != -1) {
                it.subSequence(0, idx)
            } else {
                it
            }
        }?.toString()

    /**
     * Matches whole media types without regard to case, so "text/plain" or "application/xml" give
     * false.
     */
    fun isTextual(): Boolean {
        val mimeType = mimeType
        return mimeType != null && textTypes.any { type -> type.equals(mimeType, ignoreCase = true) }
    }

    fun getHeaderValues(name: String): List<String>? = headers.get(name, true)

    override fun close() {
        body.close()
    }

    /**
     * Always decodes the body as UTF-8, whatever charset the headers name. The finally block
     * closes the body even when reading fails, so the body can be read only once.
     */
    fun readText(): String {
        try {
            return InputStreamReader(body, Charsets.UTF_8).use { it.readText() }
        } finally {
            close()
        }
    }

    companion object {

        private val textTypes = listOf("text/html", "application/json")

        private val charsetRegex = Regex("charset=(.*)")
    }
}
