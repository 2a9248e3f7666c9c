/*
 * Requests apps.get and, once the answer arrives on the main thread, opens the app's page in a
 * browser.
 */
package com.vk.apps

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.api.apps.AppsGet
import com.vk.api.base.ApiConfig
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Opens the mini app [id]: apps.get tells the server where it was launched from ([refer], the
 * catalog's [sectionId]), which keeps it among the recent apps, and its page opens in the browser.
 */
fun Context.openApp(id: Int, refer: String, sectionId: String?) {
    // A null sectionId is sent as an empty string. A failed request is ignored, so nothing opens.
    AppsGet(id, refer, sectionId.orEmpty()).toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe({
        // Uses the id from the answer; for id 123 the page is the base URL followed by "/app123".
        val page = Uri.parse(ApiConfig.getManager().getConfig().baseUrl + "/app" + it.id)
        startActivity(Intent(Intent.ACTION_VIEW, page))
    }, {})
}
