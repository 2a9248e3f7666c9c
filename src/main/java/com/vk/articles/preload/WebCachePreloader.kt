/*
 * Runs two preload paths. One is an in-memory ArticleWebView kept ready for the next article to
 * open. The other is a hidden WebView that loads queued URLs one at a time to fill its disk cache.
 * enqueuePreload builds a URL, skips ones already pending or recently finished, and calls
 * processNextUrl, which starts a load only while isLoading is false. DiskPreloadClient clears that
 * flag on finish or error and asks for the next URL, while a delayed handler message stops the
 * hidden view after ten seconds. takeArticleView hands the memory view over and forgets it.
 */
package com.vk.articles.preload

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AndroidRuntimeException
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import core.utils.io.files.FileUtils
import base.common.polls.controllers.PollController
import com.vk.articles.ArticleWebView
import com.vk.core.preference.Preference
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.AppContextHolder
import com.vk.log.L
import com.vk.metrics.eventtracking.VkTracker
import com.vk.webapp.helpers.WebChromeClients
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object WebCachePreloader {
    // directory for the webview cache files
    val cacheDir = File(FileUtils.getExternalHiddenDir(), "/cache/html")
    /**
     * Built URLs waiting for the hidden view, taken first-in first-out by processNextUrl.
     */
    private val pendingUrls = ConcurrentLinkedQueue<String>()
    /**
     * URLs the hidden view finished; recordRecentUrl bounds it and enqueuePreload skips its
     * entries.
     */
    private val recentUrls = ConcurrentLinkedQueue<String>()
    /**
     * Sent with the memory load only when asPreload is true; headers returns this same map.
     */
    private val extraHeaders = hashMapOf("referer" to "https://site.example")
    private var pollDisposable: Disposable? = null
    /**
     * True while the hidden view has a URL in flight; set in processNextUrl, cleared by
     * DiskPreloadClient.
     */
    internal val isLoading = AtomicBoolean()
    /**
     * The memory preload view; null until preloadToMemory creates it, and null again after
     * takeArticleView or clearAll.
     */
    internal var articleView: ArticleWebView? = null
    /**
     * The hidden view's current URL, read by DiskPreloadClient for its log and the recent list.
     */
    internal var currentUrl: String? = null
    private var webView: WebView? = null
    val isDarkMode: Boolean
        get() = Preference.getBoolean("web_cache", "is_dark_mode")
    val headers: HashMap<String, String>
        get() = extraHeaders

    internal fun logMessage(message: String?) {
        log(message)
    }

    internal fun onLoadingChanged(isContentLoaded: Boolean) {
        // no-op
    }

    internal fun cancelClearTimer() {
        removeClearMessages()
    }

    internal fun startNextPreload() {
        processNextUrl()
    }

    internal fun recordRecentUrl(url: String) {
        // Trims before adding, so the queue can reach 11 entries: at 10 nothing is dropped and the
        // add makes 11, at 11 one is dropped and the add makes 11 again.
        while (recentUrls.size > 10) {
            recentUrls.poll()
        }
        recentUrls.offer(url)
    }

    fun removeQueued(queuedRequests: MutableSet<String>) {
        pendingUrls.removeAll(queuedRequests)
    }

    fun setArticleView(articleView: ArticleWebView) {
        // Keeps the held view; a given view is adopted only when none is held.
        if (this.articleView != null) return
        this.articleView = articleView
    }

    /**
     * Stops the disk preloading web view and clears its cache when the scheduled timeout message arrives.
     */
    private val preloadHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what){
                // Message 0 is the timeout posted by scheduleClear.
                0 -> {
                    obtainWebView()?.stopLoading()
                    obtainWebView()?.clearCache(true)
                }
            }
        }
    }

    /**
     * Return Article article instance. If article instance already exists and can be used, however do not match required url
     * then stop web view activity and load the new content.
     *
     * @param context application or activity ui context.
     * @param url target article html url.
     * @param asPreload is it a preload HTML page or not.
     * @param queryParams additional query parameters to pass to the article server.
     */
    @Throws(AndroidRuntimeException::class)
    fun preloadToMemory(
        context: Context,
        url: String,
        immediateLoad: Boolean,
        asPreload: Boolean,
        queryParams: QueryParameters?
    ): ArticleWebView {
        // The first call, or the first after a take or clear, creates the view paused and
        // subscribes it to poll updates, disposing any earlier subscription.
        if (articleView == null) {
            articleView = WebViewFactory.createArticleWebView(context)
            articleView?.onPause()

            // Broadcasting poll updates for preloading article
            pollDisposable?.dispose()
            pollDisposable = PollController.events()
                .map(PollExtractor)
                .subscribe(PollConsumer)
        }

        val article = articleView!!
        // When asPreload is false the URL is only re-parsed and gets no web_view, v, preload, dark
        // or extra parameters.
        val articleUrl = buildPreloadUrl(url, true, asPreload, queryParams)

        // Compares the raw url, not the built one, so the same article with other parameters or
        // another theme reloads only if needsReload says so.
        if (article.needsReload() || article.lastArticleRawUrl != url) {
            article.stopLoading()
            article.lastArticleRawUrl = url
            article.loadArticle(articleUrl, immediateLoad, if (asPreload) extraHeaders else null)
            log("Preload to memory $articleUrl")
        }

        return article
    }

    /**
     * Adds parameters only when todayAppEnabled is set: web_view=1, v=2, preload=1 if
     * immediateLoad, dark as 0 or 1, then each extra whose key and value are non-empty. For
     * example, "article.html" with immediateLoad true and dark off becomes
     * "article.html?web_view=1&v=2&preload=1&dark=0".
     */
    fun buildPreloadUrl(url: String, immediateLoad: Boolean, todayAppEnabled: Boolean, queryParams: QueryParameters?): String {
        val builder = Uri.parse(url).buildUpon()
        if (todayAppEnabled) {
            builder.appendQueryParameter("web_view", "1")
            builder.appendQueryParameter("v", "2")
            if (immediateLoad) {
                builder.appendQueryParameter("preload", "1")
            }

            // Until the theme helper is initialized, the value stored by setDarkMode decides;
            // after that the current theme does.
            val darkMode = if (!VKThemeHelper.isInitialized()) isDarkMode else !VKThemeHelper.currentTheme().isLight()
            builder.appendQueryParameter("dark", if (darkMode) "1" else "0")
            // append additional parameters for the article web view if there are any
            queryParams?.getParameters()?.forEach { entry ->
                val key = entry.key
                val value = entry.value
                if (key.isNotEmpty()) {
                    if (!value.isNullOrEmpty()) {
                        builder.appendQueryParameter(key, value)
                    }
                }
            }
        }

        return builder.build().toString()
    }

    fun setDarkMode(enabled: Boolean) {
        Preference.setBoolean("web_cache", "is_dark_mode", enabled)
    }

    fun enqueuePreload(url: String, queryParams: QueryParameters?) {
        val preloadUrl = buildPreloadUrl(url, true, true, queryParams)
        // The duplicate check uses the built URL, so the same article built with other parameters
        // or another theme is queued again.
        if (!pendingUrls.contains(preloadUrl) && !recentUrls.contains(preloadUrl)) {
            pendingUrls.offer(preloadUrl)
            // Safe to call while a load runs; processNextUrl then returns without starting one.
            processNextUrl()
        }
    }

    /**
     * Returns the preloaded article view and releases it from the preloader.
     */
    @Throws(AndroidRuntimeException::class)
    fun takeArticleView(
        context: Context,
        url: String,
        immediateLoad: Boolean,
        asPreload: Boolean,
        queryParams: QueryParameters?
    ): ArticleWebView {
        val articleView =
            preloadToMemory(context, url, immediateLoad, asPreload, queryParams)
        // After this, poll updates are dropped and the next preloadToMemory builds a new view and
        // subscription.
        this.articleView = null
        // Views from preloadToMemory start paused, so the caller receives a resumed one.
        if (articleView.isPaused()) {
            articleView.onResume()
        }
        return articleView
    }

    private fun obtainWebView(): WebView? {
        // Created once and reused; a null from the factory leaves webView null, so the next call
        // tries again and callers skip their load.
        if (webView != null) {
            return webView
        }
        webView = WebViewFactory.createWebView(AppContextHolder.context)?.apply {
            visibility = View.GONE
            webViewClient = DiskPreloadClient()
            webChromeClient = WebChromeClients()
            settings?.setAppCacheEnabled(true)
            settings?.setAppCachePath(cacheDir.absolutePath)
            settings?.setAllowFileAccess(true)
            settings?.setDomStorageEnabled(true)
            // Serves cached resources when present, even expired ones, and uses the network
            // otherwise.
            settings?.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK)
        }
        return webView
    }

    private fun scheduleClear() {
        // Keeps only one timeout pending: each new load replaces the earlier message, and 10000 ms
        // is ten seconds.
        preloadHandler.removeMessages(0)
        val msg = Message.obtain(preloadHandler, 0)
        preloadHandler.sendMessageDelayed(msg, 10000)
    }

    private fun removeClearMessages() {
        preloadHandler.removeMessages(0)
    }

    private fun log(msg: String?) {
        msg?.let {
            L.log("WebCachePreloader", it)
        }
    }

    @JvmStatic
    fun clearAll() {
        pendingUrls.clear()
        try {
            if (webView != null) {
                // Clears the hidden view's cache but keeps the view itself.
                webView?.clearCache(true)
            }
            articleView?.run {
                // A plain client is set before destroy so later page callbacks no longer go to the
                // old client.
                setWebViewClient(android.webkit.WebViewClient())
                destroy()
            }
            articleView = null
            pollDisposable?.dispose()
        } catch (exc: Exception) {
            // Failures are logged rather than thrown, so an exception skips the remaining steps
            // but clearAll still returns.
            VkTracker.logException(exc)
        }
    }

    /**
     * Process next queued URL from preloading queue
     */
    private fun processNextUrl() {
        // The lock makes the isLoading check, the flag set and the poll one step, so two callers
        // cannot both start a load.
        synchronized(this) {
            if (!isLoading.get() && !pendingUrls.isEmpty()) {
                isLoading.set(true)
                currentUrl = pendingUrls.poll()
                obtainWebView()?.loadUrl(currentUrl!!)
                // The timer starts with each load and is cancelled when DiskPreloadClient reports
                // its end.
                scheduleClear()
                log("Start disk preloading: " + currentUrl)
            }
        }
    }
}
