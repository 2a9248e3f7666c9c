/*
 * Form-encoded text body whose bytes are encoded once, on the first getData or size call, and
 * reused after that.
 */
package com.vk.httpexecutor.api

import java.nio.charset.Charset

class HttpRequestBodyText(val text: String) : HttpRequestBody {

    private val bytes by lazy {
        text.toByteArray(Charset.defaultCharset())
    }

    override fun getData() = bytes

    override fun size() = bytes.size

    public override fun getContentType() = "application/x-www-form-urlencoded; charset=utf-8"
}
