package com.vk.api.internal.okhttp

import com.vk.api.internal.LongPollCall

/** The long poll server's url with its key, the last event number, the wait and the modes. */
class OkHttpLongPollCall(call: LongPollCall) {
    /** The server holds the request for up to the call's timeout, given to it in seconds. */
    val timeout: Long = call.timeout
    val tag = call.tag
    val url: String = buildString {
        // A bare host is reached over https.
        append(if (call.url.contains("://")) call.url else "https://${call.url}")
        append(if (call.url.contains('?')) '&' else '?')
        append("act=a_check&key=").append(call.key)
        append("&ts=").append(call.ts)
        // The call's timeout is in ms and is sent in whole seconds, at least 1: 25 000 ms gives
        // wait=25, and 500 ms gives wait=1.
        append("&wait=").append((call.timeout / 1000).coerceAtLeast(1))
        // The mode ids are added into one number; ids 2 and 8 send mode=10.
        append("&mode=").append(call.modes.sumOf { it.id })
        append("&version=").append(call.version)
    }
}
