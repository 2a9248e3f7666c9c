/*
 * Exception holding a screen name and an optional app id, both private, with no message.
 */
package com.vk.common.links.exceptions

class UnsupportedScreenName(
    private val screenName: String,
    private val appId: Int? = null
) : Exception()
