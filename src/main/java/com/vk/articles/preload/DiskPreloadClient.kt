/*
 * Reports the end of each hidden-view disk preload back to WebCachePreloader. A finished page or a
 * load error both cancel the clear timer, clear the loading flag and start the next queued URL.
 * Only a successful finish adds the URL to the recent list.
 */
package com.vk.articles.preload

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.vk.webapp.helpers.WebClients

internal class DiskPreloadClient : WebClients() {
    private fun handlePreloadResult(isError: Boolean) {
        if (isError) {
            WebCachePreloader.onLoadingChanged(true)
            WebCachePreloader.logMessage("Error disk preloading: " + WebCachePreloader.currentUrl)
        }

        if (!isError) {
            WebCachePreloader.logMessage("Finish disk preloading: " + WebCachePreloader.currentUrl)
            WebCachePreloader.currentUrl?.let { WebCachePreloader.recordRecentUrl(it) }
        }

        WebCachePreloader.cancelClearTimer()
        // isLoading must be false before startNextPreload, or processNextUrl would see a load in
        // flight and start nothing.
        WebCachePreloader.isLoading.set(false)
        WebCachePreloader.startNextPreload()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        handlePreloadResult(false)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        handlePreloadResult(true)
    }
}
