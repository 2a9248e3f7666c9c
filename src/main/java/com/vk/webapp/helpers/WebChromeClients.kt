package com.vk.webapp.helpers

import android.webkit.WebChromeClient

/**
 * The app's base web chrome client, with the platform's behaviour for page dialogs and progress.
 */
open class WebChromeClients : WebChromeClient()
