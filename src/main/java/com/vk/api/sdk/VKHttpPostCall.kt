/*
 * A snapshot of a Builder's url, timeout, retry count, form values and files. Both maps are
 * copied, so later changes to the builder do not reach the built call.
 */
package com.vk.api.sdk

import android.net.Uri

/** A multipart POST to an upload url: form values and files. */
open class VKHttpPostCall(builder: Builder) {
    val url: String = builder.url
    val timeout: Long = builder.timeout
    val retryCount: Int = builder.retryCount
    val params: Map<String, String> = LinkedHashMap(builder.params)
    val files: Map<String, Pair<Uri, String?>> = LinkedHashMap(builder.files)

    open class Builder {
        // By default the url is empty, the timeout is 0 and the retry count is 0.
        var url: String = ""
        var timeout: Long = 0L
        var retryCount: Int = 0
        val params = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, Pair<Uri, String?>>()

        // This count is what VKApiManager.wrapChain gives to its retry and validation steps.
        open fun retryCount(value: Int): Builder = apply { retryCount = value }

        open fun timeout(value: Long): Builder = apply { timeout = value }

        open fun url(value: String): Builder = apply { url = value }

        // A file added without a name keeps null as its filename.
        open fun addFile(key: String, value: Uri): Builder = apply { files[key] = value to null }

        open fun addFile(key: String, uri: Uri, filename: String): Builder = apply { files[key] = uri to filename }

        // A repeated key replaces its value, and parameters keep the order first added.
        open fun addParam(key: String, value: String): Builder = apply { params[key] = value }

        open fun build(): VKHttpPostCall = VKHttpPostCall(this)
    }
}
