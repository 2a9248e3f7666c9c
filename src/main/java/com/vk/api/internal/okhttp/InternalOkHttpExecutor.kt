/*
 * Adds this program's call kinds to the auth library's OkHttp executor. Methods are posted as
 * forms, through an external HTTP executor when one is set and allowed. Url and long-poll calls
 * are GETs whose own timeout is added to the base call timeout. Ping hits "/ping" under the base
 * url. Resumable uploads send a file range by range with Content-Range headers and report progress
 * after each part.
 */
package com.vk.api.internal.okhttp

import com.vk.api.internal.HttpRequestExecutorHelper
import com.vk.api.internal.ResumableUploadResult
import com.vk.api.sdk.VKApiProgressListener
import com.vk.api.sdk.okhttp.OkHttpExecutorConfig
import com.vk.api.sdk.okhttp.RequestTag
import com.vk.auth.api.VKAuthOkHttpExecutor
import com.vk.httpexecutor.api.HttpMethod
import com.vk.httpexecutor.api.HttpRequest
import com.vk.httpexecutor.api.HttpRequestBodyText
import com.vk.httpexecutor.api.exceptions.CauseException
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URLEncoder

/** Sends this program's calls: methods, plain urls, long polls, pings and resumable uploads. */
class InternalOkHttpExecutor(config: OkHttpExecutorConfig) : VKAuthOkHttpExecutor(config) {

    /**
     * A method goes through the app's HTTP executor when one is handed on and lets this method
     * through, else straight through OkHttp.
     */
    fun executeMethodCall(call: InternalOkHttpMethodCall): String {
        val external = HttpRequestExecutorHelper.httpRequestExecutor
        // Without an external executor, or for a method it may not carry, the form goes through
        // OkHttp.
        if (external == null || !HttpRequestExecutorHelper.isAllowedForMsgOnly(call.method)) {
            return post(methodUrl(call.method), call.form, callTimeoutMs())
        }
        // The form is encoded by hand as URL-encoded pairs, e.g. {"q": "a b"} gives "q=a+b".
        val form = call.form.entries.joinToString("&") { (k, v) -> URLEncoder.encode(k, "UTF-8") + "=" + URLEncoder.encode(v, "UTF-8") }
        val request = HttpRequest(HttpMethod.POST, methodUrl(call.method), emptyMap(), HttpRequestBodyText(form))
        // The whole response body is read as text and returned as the method's answer.
        return external.execute(request, CauseException()).readText()
    }

    /**
     * The call's timeout is added to the base one, e.g. 5000 ms plus a 20000 ms base gives 25000
     * ms.
     */
    fun executeUrlCall(call: OkHttpUrlCall): String? = get(call.url, call.timeout + callTimeoutMs())

    /**
     * A call without a tag gets a fresh RequestTag.
     */
    fun executeLongPollCall(call: OkHttpLongPollCall): String? = get(call.url, call.timeout + callTimeoutMs(), call.tag ?: RequestTag())

    /** Any HTTP answer from the host counts: only a failure to reach it is an error. */
    fun ping(timeoutMs: Long): Boolean {
        // The response is closed unread, so any HTTP status, even an error, still yields true.
        execute(Request.Builder().url("${config.apiConfig.baseUrl}/ping").build(), timeoutMs).close()
        return true
    }

    fun executeResumableUpload(upload: OkHttpResumableUploadCall, listener: VKApiProgressListener?): ResumableUploadResult {
        val call = upload.call
        var last = ""
        RandomAccessFile(call.file, "r").use { file ->
            for (range in upload.ranges()) {
                // Ranges are inclusive, so 0..1048575 reads 1048576 bytes. Each range must fit in
                // an Int-sized array.
                val bytes = ByteArray((range.last - range.first + 1).toInt())
                file.seek(range.first)
                // readFully throws EOFException when the file ends before the range does.
                file.readFully(bytes)
                val request = Request.Builder()
                    .url(call.url)
                    .header("Content-Range", "bytes ${range.first}-${range.last}/${upload.total}")
                    .header("Session-ID", call.sessionId)
                    .header("Content-Disposition", "attachment; filename=\"${call.fileName}\"")
                    .post(RequestBody.create(MediaType.parse("application/octet-stream"), bytes))
                    .build()
                val response = execute(request, call.timeout + callTimeoutMs())
                if (!response.isSuccessful) {
                    // The response is closed before throwing so its connection is freed. Parts
                    // sent earlier are not undone.
                    response.close()
                    throw IOException("upload part ${range.first}-${range.last} failed: HTTP ${response.code()}")
                }
                // Only the last part's body is kept, and it becomes the result.
                last = readBody(response)
                // Progress counts the bytes through the end of this range, e.g. 1048576 after the
                // part 0..1048575.
                listener?.onProgress(range.last + 1, upload.total)
            }
        }
        return ResumableUploadResult(last)
    }
}
