package com.vk.auth.api.b

/** A POST to the sign-in url; the answer is JSON when type is 3. maxRetries 0 runs it once. */
class OAuthHttpUrlPostCall(val url: String, val timeout: Long = 0, val type: Int = 3, val maxRetries: Int = 3)
