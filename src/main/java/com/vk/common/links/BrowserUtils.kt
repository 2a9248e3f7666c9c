/*
 * Sends a link either to the app's web view or, through an ACTION_VIEW intent, to whatever app
 * takes it. All overloads end in the Uri-and-options one, which falls back to the web view when no
 * app can handle the intent.
 */
package com.vk.common.links

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser
import com.vk.common.links.LinkProcessor.LinkOptions
import com.vtosters.lite.general.fragments.WebViewFragment

/**
 * Opens a link outside the app's own screens: in the browser, or in the app's web view when the
 * options ask for one or no browser is there.
 */
object BrowserUtils {

    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context, uri: Uri, extras: Bundle? = null) = openUrl(context, uri, LinkOptions(), extras)

    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context, url: String, options: LinkOptions, extras: Bundle? = null) =
        openUrl(context, Uri.parse(prepareVKLinkScheme(url)), options, extras)

    @JvmStatic
    @JvmOverloads
    fun openUrl(context: Context, uri: Uri, options: LinkOptions, extras: Bundle? = null) {
        if (options.isWebViewOption()) {
            WebViewFragment.Builder(uri.toString()).open(context)
            return
        }
        // Browser.EXTRA_APPLICATION_ID names this app, so a browser can reuse one tab for its
        // links.
        val intent = Intent(Intent.ACTION_VIEW, uri)
            .putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        extras?.let { intent.putExtras(it) }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            WebViewFragment.Builder(uri.toString()).open(context)
        }
    }
}
