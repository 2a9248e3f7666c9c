package com.vk.api.sdk

import android.net.Uri

/** A multipart POST to an upload url: form values and files. */
open class VKHttpPostCall(builder: a) {
    val url: String = builder.url
    val timeout: Long = builder.timeout
    val retryCount: Int = builder.retryCount
    val params: Map<String, String> = LinkedHashMap(builder.params)
    val files: Map<String, Pair<Uri, String?>> = LinkedHashMap(builder.files)

    open class a {
        var url: String = ""
        var timeout: Long = 0L
        var retryCount: Int = 0
        val params = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, Pair<Uri, String?>>()

        open fun a(value: Int): a = apply { retryCount = value }

        open fun a(value: Long): a = apply { timeout = value }

        open fun a(value: String): a = apply { url = value }

        open fun a(key: String, value: Uri): a = apply { files[key] = value to null }

        open fun a(key: String, uri: Uri, filename: String): a = apply { files[key] = uri to filename }

        open fun a(key: String, value: String): a = apply { params[key] = value }

        open fun e(): VKHttpPostCall = VKHttpPostCall(this)
    }
}
