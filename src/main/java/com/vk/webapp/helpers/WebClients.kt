package com.vk.webapp.helpers

import android.webkit.WebViewClient

/**
 * The app's base web view client: the page callbacks are the platform's, and the screens that
 * load pages override the ones they follow.
 */
open class WebClients : WebViewClient()
