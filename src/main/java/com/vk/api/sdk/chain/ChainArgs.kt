/*
 * A step puts the captcha's sid and the user's answer here, and the steps inside it read them on
 * their next attempt.
 */
package com.vk.api.sdk.chain

/** What a chain step hands to the next attempt of the steps inside it: a captcha answer. */
class ChainArgs {
    var captchaSid: String? = null
    var captchaKey: String? = null

    /**
     * True only when both values are set; a sid or a key alone is not an answer.
     */
    fun hasCaptchaAnswer(): Boolean = captchaSid != null && captchaKey != null
}
