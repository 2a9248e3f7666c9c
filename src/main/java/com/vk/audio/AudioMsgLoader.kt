/*
 * Copies the content of a URL into a local file. For http or https URLs, openSource sends a
 * blocking OkHttp GET through the shared Network client; for any other URL it opens a java.net URL
 * connection. prepareOutputFile checks the target path and prepares it for writing. download
 * chains these two steps, copies the whole stream into the file and returns a DownloadResult with
 * the URL, the file and the response details. Any failure surfaces as an exception rather than as
 * a result, and both streams are closed in finally.
 */
package com.vk.audio

import android.webkit.URLUtil
import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import com.vk.core.network.Network
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.URL

/**
 * Audio file loader used to download audio files.
 *
 * It is able to deal with either file or http/https URLs
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
@WorkerThread
object AudioMsgLoader {

    /**
     * Holds the opened stream together with the values that download copies into DownloadResult.
     * For network URLs, contentLength holds the HTTP status code; for other URLs it holds 0.
     */
    private class Source(
            val stream: InputStream,
            val contentLength: Int,
            val frontendHeader: String?
    )

    /**
     * Result of downloading audio file
     */
    class DownloadResult(
            val url: String?,
            val outputFile: File?,
            val httpCode: Int,
            val frontendHeader: String?
    ) {
        override fun toString() = "Result(url=$url, outputFile=$outputFile, responseHttpCode=$httpCode, " +
                "responseHttpHeaderFrontend=$frontendHeader)"

        override fun equals(other: Any?) = this === other || other is DownloadResult &&
                url == other.url &&
                outputFile == other.outputFile &&
                httpCode == other.httpCode &&
                frontendHeader == other.frontendHeader

        /**
         * Combines the fields in declaration order with the multiplier 31 and counts null fields
         * as 0, so results that are equal under equals get equal hashes.
         */
        override fun hashCode() =
                (((url?.hashCode() ?: 0) * 31 + (outputFile?.hashCode() ?: 0)) * 31 + httpCode) * 31 + (frontendHeader?.hashCode() ?: 0)
    }

    private fun openSource(url: String): Source = if (URLUtil.isNetworkUrl(url)) {
        val request = Request.Builder()
                .url(url)
                .get()
                .build()
        val call = Network.getClient().newCall(request)
        // The call runs synchronously and blocks the calling thread until the response headers
        // arrive.
        val resp = call.execute()

        // download reads the body stream later. The X-Frontend value is null when the response has
        // no such header.
        Source(
                stream = resp.body()!!.byteStream(),
                contentLength = resp.code(),
                frontendHeader = resp.header("X-Frontend")
        )
    } else {
        val conn = URL(url).openConnection()
        conn.connect()

        Source(
                stream = BufferedInputStream(conn.getInputStream()),
                contentLength = 0,
                frontendHeader = null
        )
    }

    private fun prepareOutputFile(outputFile: File): OutputStream {
        // A path that already exists but is not a regular file, such as a directory, is rejected.
        // Missing parent directories are created.
        if (outputFile.exists() && !outputFile.isFile) {
            throw IllegalArgumentException("Expect outputFile to be a file. Given: $outputFile")
        } else {
            val dir = outputFile.parentFile
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // An existing file is deleted and recreated empty, so the copy never appends to old
            // content.
            if (outputFile.exists()) {
                outputFile.delete()
                outputFile.createNewFile()
            }
            return FileOutputStream(outputFile, false)
        }
    }

    /**
     * Downloads file to output file
     *
     * @param url http/https or file URL
     * @param outputFile file to write
     *
     * @return result of download operation
     */
    fun download(url: String, outputFile: File): DownloadResult {
        var stream: InputStream? = null
        var output: OutputStream? = null
        try {
            val source = openSource(url)
            stream = source.stream
            output = prepareOutputFile(outputFile)

            // copyTo reads until the end of the stream, so the whole body is written regardless of
            // any reported length.
            stream.copyTo(output)
            output.flush()

            return DownloadResult(
                    url = url,
                    outputFile = outputFile,
                    httpCode = source.contentLength,
                    frontendHeader = source.frontendHeader
            )
        } finally {
            // The input and output streams are released even when opening, preparing or copying
            // throws. output is still null if the failure came before prepareOutputFile.
            stream?.close()

            output?.close()
        }
    }
}
