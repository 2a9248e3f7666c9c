package com.vk.api.internal.okhttp

import com.vk.api.internal.ResumableUploadResult
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.api.sdk.okhttp.RequestTag
import com.vk.auth.api.VKAuthOkHttpExecutor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.io.RandomAccessFile

/** Sends this program's calls: methods, plain urls, long polls, pings and resumable uploads. */
class InternalOkHttpExecutor(config: OkHttpExecutorConfig) : VKAuthOkHttpExecutor(config) {

    fun executeMethodCall(call: InternalOkHttpMethodCall): String = post(methodUrl(call.method), call.form, e())

    fun executeUrlCall(call: OkHttpUrlCall): String? = get(call.url, call.timeout + e())

    fun executeLongPollCall(call: OkHttpLongPollCall): String? = get(call.url, call.timeout + e(), call.tag ?: RequestTag())

    /** Any HTTP answer from the host counts: only a failure to reach it is an error. */
    fun ping(timeoutMs: Long): Boolean {
        a(Request.Builder().url("${config.apiConfig.baseUrl}/ping").build(), timeoutMs).close()
        return true
    }

    fun executeResumableUpload(upload: OkHttpResumableUploadCall, listener: VKApiProgressListener?): ResumableUploadResult {
        val call = upload.call
        var last = ""
        RandomAccessFile(call.file, "r").use { file ->
            for (range in upload.ranges()) {
                val bytes = ByteArray((range.last - range.first + 1).toInt())
                file.seek(range.first)
                file.readFully(bytes)
                val request = Request.Builder()
                    .url(call.url)
                    .header("Content-Range", "bytes ${range.first}-${range.last}/${upload.total}")
                    .header("Session-ID", call.sessionId)
                    .header("Content-Disposition", "attachment; filename=\"${call.fileName}\"")
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                    .build()
                val response = a(request, call.timeout + e())
                if (!response.isSuccessful) {
                    response.close()
                    throw IOException("upload part ${range.first}-${range.last} failed: HTTP ${response.code()}")
                }
                last = a(response)
                listener?.onProgress(range.last + 1, upload.total)
            }
        }
        return ResumableUploadResult(last)
    }
}
