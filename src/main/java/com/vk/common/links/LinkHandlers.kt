@file:JvmName("LinkHandlers")

package com.vk.common.links

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.vk.api.articles.ArticlesGetByLink
import com.vk.api.base.showToastError
import com.vk.api.utils.UtilsResolveShortLink
import com.vk.articles.ArticleFragment
import com.vk.common.links.LinkProcessor.LinkOptions
import com.vk.music.catalog.MusicArtistCatalogFragment
import com.vtosters.lite.general.fragments.WebViewFragment
import io.reactivex.android.schedulers.AndroidSchedulers

/** A link without a scheme is a web link: "vk.com/id1" becomes "https://vk.com/id1". */
fun prepareVKLinkScheme(url: String): String {
    val link = url.trim()
    return if (Uri.parse(link).scheme.isNullOrEmpty()) "https://" + link.removePrefix("//") else link
}

/** Referrers that the statistics count: web pages and other apps. */
fun isAnalyticsReferrer(url: String): Boolean =
    url.startsWith("http://") || url.startsWith("https://") || url.startsWith("android-app://")

/**
 * The app's own schemes: vk://vk.com/id1 and vk://id1 are opened as https://vk.com/id1.
 */
fun handleVkLink(context: Context, uri: Uri, options: LinkOptions, callback: OpenCallback?): Boolean {
    if (!LinkProcessor.hasVkScheme(uri) || uri.host.isNullOrEmpty()) return false
    val web = if (LinkProcessor.isVkHost(Uri.parse("https://" + uri.host))) {
        uri.buildUpon().scheme("https").build()
    } else {
        Uri.parse("https://vk.com/" + uri.host + (uri.encodedPath ?: "") + (uri.encodedQuery?.let { "?$it" } ?: ""))
    }
    return openVkPathLink(context, web, callback, options)
}

/** Sign-in pages are opened in the app's own web view, never in the browser. */
fun tryOpenAsWebLink(context: Context, url: String): Boolean {
    val uri = Uri.parse(prepareVKLinkScheme(url))
    // Only a host matching loginRegex is taken; any other link returns false for the next handler.
    if (uri.host?.let { LinkProcessor.loginRegex.containsMatchIn(it) } != true) return false
    return WebViewFragment.Builder(uri.toString()).asInternalLink().open(context)
}

/** Mini apps and games (vk.com/app123, vk.com/games/app123_45) run in the app's web view. */
fun openAppLink(context: Context, uri: Uri, options: LinkOptions, callback: OpenCallback?, extras: Bundle?): Boolean {
    if (!LinkProcessor.isVkHost(uri)) return false
    // The whole path must match; its group 2 becomes the path opened on the same host.
    val match = LinkProcessor.gamesRegex.matchEntire(uri.path ?: "") ?: return false
    // The scheme becomes https and the link's query is dropped.
    val opened = WebViewFragment.Builder("https://" + uri.host + "/" + match.groupValues[2]).asInternalLink().open(context)
    if (opened) callback?.onSuccess()
    return opened
}

/** vk.me/name is the chat with that page, shown on the site's messages page. */
fun openVkMeLink(context: Context, uri: Uri, callback: OpenCallback?, options: LinkOptions): Boolean {
    // The first path segment is the name; a bare vk.me gives false.
    val name = uri.pathSegments.firstOrNull() ?: return false
    val opened = WebViewFragment.Builder("https://vk.com/im?sel=$name").asInternalLink().open(context)
    if (opened) callback?.onSuccess()
    return opened
}

/**
 * A short link (vk.cc/abc) is resolved by the server and its target opened; the link counts as
 * handled while the answer comes, and the callback hears how it ended.
 */
fun openVkShortLink(context: Context, uri: Uri, options: LinkOptions, extras: Bundle?, callback: OpenCallback?): Boolean {
    // The answer comes on the main thread, where openLink and the callback run.
    UtilsResolveShortLink(uri.toString()).toObservable()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ result ->
            val target = result?.url
            // A target that is itself a short link is not resolved again, so a chain of short
            // links cannot loop.
            if (target.isNullOrEmpty() || LinkProcessor.isVkShortLinkString(target)) {
                callback?.onError()
            } else {
                LinkProcessor.openLink(context, target, options, extras)
                callback?.onSuccess()
            }
        }, { error -> callback?.onError(error) })
    // Returns true at once; only the callback learns how it ended.
    return true
}

/**
 * Matches /artist/abc and /artist/abc/, but not /artist/abc/x.
 */
private val artistPath = Regex("/artist/([^/]+)/?")
private val articlePath = Regex("/@[^/]+/?")

/**
 * Pages of the site (profiles, communities, posts, events) open in the app's web view, an artist's
 * and an article's in the app's screens; a path that is no page (the bare domain) is left to the
 * next handler.
 */
fun openVkPathLink(context: Context, uri: Uri, callback: OpenCallback?, options: LinkOptions): Boolean {
    val path = uri.path ?: ""
    // An empty path or "/" is no page and goes to the next handler.
    if (path.length <= 1) return false
    // An artist's page (vk.com/artist/ID) is the music catalog's.
    artistPath.matchEntire(path)?.let {
        // Group 1 is the segment after /artist/, without the trailing slash.
        val opened = MusicArtistCatalogFragment.Builder(it.groupValues[1]).go(context)
        if (opened) callback?.onSuccess()
        return opened
    }
    // From here on an http link is opened as https.
    val web = uri.buildUpon().scheme("https").build().toString()
    // An article (vk.com/@name) is fetched by its link and opens in the article screen, as Discover
    // opens it; one that the server does not find is told in a toast.
    if (articlePath.matches(path)) {
        // Returns true before the answer comes. An empty list ends in onError without a toast;
        // only a failed request shows one.
        ArticlesGetByLink(web).toUiObservable().subscribe({ list ->
            val article = list.firstOrNull()
            if (article != null && ArticleFragment.open(context, article)) callback?.onSuccess() else callback?.onError()
        }, { error ->
            error.showToastError()
            callback?.onError(error)
        })
        return true
    }
    // Any other page opens in the internal web view.
    val opened = WebViewFragment.Builder(web).asInternalLink().open(context)
    if (opened) callback?.onSuccess()
    return opened
}
