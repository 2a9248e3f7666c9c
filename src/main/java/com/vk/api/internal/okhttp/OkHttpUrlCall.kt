/*
 * Prepares a url call for sending. It copies the timeout and, when the chain arguments carry a
 * captcha answer, appends captcha_sid and captcha_key to the url's query.
 */
package com.vk.api.internal.okhttp

import android.net.Uri
import com.vk.api.internal.HttpUrlCall
import com.vk.api.sdk.chain.ChainArgs

/** A GET of a full url; a captcha answer, when the chain holds one, goes with it. */
class OkHttpUrlCall(call: HttpUrlCall, args: ChainArgs) {
    val timeout: Long = call.timeout
    val url: String = if (args.hasCaptchaAnswer()) {
        // The Uri builder keeps the url's existing query and encodes the appended values.
        Uri.parse(call.url).buildUpon()
            .appendQueryParameter("captcha_sid", args.captchaSid)
            .appendQueryParameter("captcha_key", args.captchaKey)
            .build().toString()
    } else {
        call.url
    }
}
