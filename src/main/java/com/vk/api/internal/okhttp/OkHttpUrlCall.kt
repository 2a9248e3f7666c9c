package com.vk.api.internal.okhttp

import android.net.Uri
import com.vk.api.internal.HttpUrlCall
import com.vk.api.sdk.chain.ChainArgs

/** A GET of a full url; a captcha answer, when the chain holds one, goes with it. */
class OkHttpUrlCall(call: HttpUrlCall, args: ChainArgs) {
    val timeout: Long = call.timeout
    /**
     * Both captcha fields are added only when sid and key are both set; otherwise the url is used
     * as given.
     */
    val url: String = if (args.d()) {
        Uri.parse(call.url).buildUpon()
            .appendQueryParameter("captcha_sid", args.b())
            .appendQueryParameter("captcha_key", args.a())
            .build().toString()
    } else {
        call.url
    }
}
