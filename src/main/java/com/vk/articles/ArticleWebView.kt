package com.vk.articles

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.vk.webapp.helpers.WebClients
import org.json.JSONObject

/**
 * The web view that shows an article page. It remembers the raw URL it loaded, whether it is
 * paused, and whether the page failed (then it needs a reload); the page's script hears the app
 * through evaluateScript and sendEvent.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class ArticleWebView(context: Context) : WebView(context) {
    var lastArticleRawUrl: String? = null
    private var paused = false
    private var failed = false

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        webViewClient = object : WebClients() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                // A null request counts as the page; errors of images or scripts inside a loaded
                // page do not mark it failed.
                if (request?.isForMainFrame != false) failed = true
            }
        }
    }

    /** Loads the built article URL now; headers go with the request when given. */
    fun loadArticle(url: String, immediateLoad: Boolean, headers: Map<String, String>?) {
        // Cleared on every load, so needsReload speaks only of the latest one.
        failed = false
        if (headers != null) loadUrl(url, headers) else loadUrl(url)
    }

    fun needsReload(): Boolean = failed

    override fun isPaused(): Boolean = paused

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    fun evaluateScript(script: String) {
        evaluateJavascript(script, null)
    }

    /** Dispatches a DOM event named event to the page, with data as its detail. */
    fun sendEvent(event: String, data: JSONObject) {
        // The name is quoted as a script string; data goes in as a JSON object literal.
        evaluateScript("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ", {detail: " + data + "}))")
    }
}
