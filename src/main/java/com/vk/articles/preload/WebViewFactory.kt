package com.vk.articles.preload

import android.content.Context
import android.util.AndroidRuntimeException
import android.webkit.WebView
import com.vk.articles.ArticleWebView
import com.vk.log.L

/**
 * Makes the preloader's web views. Creating one fails on a device without a web view provider:
 * the article view throws (AndroidRuntimeException), the hidden disk preloading view is null.
 */
internal object WebViewFactory {
    /**
     * Callers must handle the throw; the article view has no null fallback.
     */
    @Throws(AndroidRuntimeException::class)
    fun createArticleWebView(context: Context): ArticleWebView = ArticleWebView(context)

    /**
     * The failure is logged and null returned, so the caller skips preloading.
     */
    fun createWebView(context: Context): WebView? = try {
        WebView(context)
    } catch (e: AndroidRuntimeException) {
        L.error(e)
        null
    }
}
