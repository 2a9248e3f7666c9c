package com.vk.api.internal.okhttp

import com.vk.api.internal.ResumableUploadCall

/** The parts of a resumable upload: each part's byte range, the session and the file name. */
class OkHttpResumableUploadCall(val call: ResumableUploadCall) {
    val total: Long = call.file.length()

    /**
     * An empty file still gives one empty range, so one part is sent. Example: 2 621 440 bytes in
     * 1 MiB chunks end at 1048575, 2097151 and 2621439.
     */
    fun ranges(): List<LongRange> =
        if (total == 0L) listOf(0L until 0L)
        else (0 until total step call.chunkSize.toLong()).map { it until minOf(total, it + call.chunkSize) }
}
