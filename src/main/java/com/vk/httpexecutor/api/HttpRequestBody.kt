package com.vk.httpexecutor.api

/** The bytes a request sends and their content type. */
interface HttpRequestBody {
    fun getData(): ByteArray

    fun size(): Int

    /**
     * OkHttpExt parses this with MediaType.parse. A type it cannot parse sends the body without a
     * content type.
     */
    fun getContentType(): String
}
