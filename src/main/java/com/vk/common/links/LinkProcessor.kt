/*
 * Routes a link string to the first handler that accepts it and falls back to the external
 * browser. It also offers host and scheme checks and path regexes for VK links. openLink and
 * tryOpenLinkWithCallback wrap tryOpenLink, which redirects the url, runs it through a fixed chain
 * of handlers and stops at the first one that reports success. LinkOptions carries per-call flags
 * that steer that chain, such as whether the browser fallback is allowed. LinkOpenCallback decides
 * what happens when a handler later reports failure. The regex fields are shared immutable state:
 * the private ones back the host predicates, and the public ones match paths.
 */
package com.vk.common.links

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.vk.api.base.Document
import com.vk.core.network.TimeProvider
import com.vk.core.util.getActivity
import com.vk.webapp.AdAwayTokenStorage
import com.vtosters.lite.data.Analytics
import com.vtosters.lite.general.fragments.WebViewFragment

class LinkProcessor {

    /**
     * Immutable per-call settings apart from canHandle. The three boolean flags are private and
     * read through the methods below, while the string and document fields are public.
     */
    class LinkOptions @JvmOverloads constructor(private val needsAuth: Boolean = false,
                      private val inBrowser: Boolean = false,
                      private val isWebView: Boolean = false,
                      val title: String? = null,
                      val subtitle: String? = null,
                      val document: Document? = null,
                      val source: String? = null,
                      val referrer: String? = null) {

        /**
         * Starts true and is the only field that can change after construction, through
         * setCanHandle.
         */
        private var canHandle = true

        fun setCanHandle(value: Boolean) {
            canHandle = value
        }

        fun canHandleOption(): Boolean {
            return canHandle
        }

        fun isWebViewOption(): Boolean {
            return isWebView
        }

        fun needsAuthOption(): Boolean {
            return needsAuth
        }

        /**
         * When true, tryOpenLink skips its browser fallback and returns false if no handler
         * accepted the link, and LinkOpenCallback.onError does not open the browser either.
         */
        fun isInBrowser(): Boolean {
            return inBrowser
        }

        /**
         * Only referrer and source can be set here; build leaves the other six fields at the same
         * defaults as the LinkOptions constructor.
         */
        class LinkOptionsBuilder {
            private var needsAuth: Boolean = false
            private var inBrowser: Boolean = false
            private var isWebView: Boolean = false
            private var title: String? = null
            private var subtitle: String? = null
            private var document: Document? = null
            private var source: String? = null
            private var referrer: String? = null

            fun withReferrer(referrer: String?): LinkOptionsBuilder {
                this.referrer = referrer
                return this
            }

            fun build(): LinkOptions {
                return LinkOptions(needsAuth, inBrowser, isWebView, title, subtitle, document, source, referrer)
            }

            fun withSource(source: String?): LinkOptionsBuilder {
                this.source = source
                return this
            }
        }
    }

    companion object LinkOpener {
        /**
         * Uses a default LinkOptions, so the browser fallback stays enabled.
         */
        @JvmStatic
        @JvmOverloads
        fun openLink(context: Context, url: String, extras: Bundle? = null) {
            openLink(context, url, LinkOptions(), extras)
        }

        @JvmStatic
        @JvmOverloads
        fun openLink(context: Context, url: String, options: LinkOptions, extras: Bundle? = null) {
            val uri = Uri.parse(prepareVKLinkScheme(LinkRedirector.instance.redirect(url)))
            tryOpenLink(context, url, options, extras, LinkOpenCallback(uri, context, options, url, extras, context))
        }

        /**
         * Overload with default options and no extras; the result tells whether any handler,
         * including the browser fallback, took the link.
         */
        fun tryOpenLinkWithCallback(context: Context, url: String, callback: OpenCallback?): Boolean {
            return tryOpenLink(context, url, LinkOptions(), callback = callback)
        }

        // Each handler is tried in turn; the browser is the last resort.
        @JvmStatic
        @JvmOverloads
        fun tryOpenLink(context: Context, url: String, options: LinkOptions, extras: Bundle? = null, callback: OpenCallback?): Boolean {
            // Two forms of the url are used. redirectedUrl feeds handleVkLink, the web-link
            // attempt and the short-link check, while preferredUri, after prepareVKLinkScheme,
            // feeds the host checks, the later handlers, the browser and analytics.
            val redirectedUrl = LinkRedirector.instance.redirect(url)
            // Handlers get the hosting activity when getActivity finds one, and the plain context
            // otherwise.
            val parentContext = context.getActivity() ?: context
            val preferredUrl = prepareVKLinkScheme(redirectedUrl)
            val preferredUri = Uri.parse(preferredUrl)
            // Referrer logging runs on every call, before any handler and whether or not the link
            // opens.
            logReferrer(context, url)
            // Each later step runs only while result is still false, so the order of these blocks
            // sets handler priority.
            var result = handleVkLink(parentContext, Uri.parse(redirectedUrl), options, callback)
            if (!result) {
                result = tryOpenAsWebLink(parentContext, redirectedUrl)
            }
            if (!result) {
                result = openAppLink(parentContext, preferredUri, options, callback, extras)
            }
            // Matches only the exact host vk.me; a subdomain such as x.vk.me skips this step but
            // can still reach openVkPathLink through isVkHost.
            if (!result && preferredUri.host == "vk.me") {
                result = openVkMeLink(parentContext, preferredUri, callback, options)
            }
            // Checked on redirectedUrl, which isVkShortLinkString itself passes through
            // prepareVKLinkScheme; only the hosts vk.cc and vk.link qualify.
            if (!result && isVkShortLinkString(redirectedUrl)) {
                result = openVkShortLink(parentContext, preferredUri, options, extras, callback)
            }
            if (!result && (isVkHost(preferredUri) || hasVkScheme(preferredUri))) {
                result = openVkPathLink(parentContext, preferredUri, callback, options)
            }
            // The fallback reports success to the callback and sets result without checking
            // anything from BrowserUtils. When the options ask for in-browser handling, the method
            // returns false instead.
            if (!result && !options.isInBrowser()) {
                // Only links whose authority is a VK domain pass the options on to the browser.
                if (!hasVkAuthority(preferredUri)) {
                    BrowserUtils.openUrl(parentContext, preferredUri, extras)
                } else {
                    BrowserUtils.openUrl(parentContext, preferredUri, options, extras)
                }
                callback?.onSuccess()
                result = true
            }
            if (result && preferredUri.isHierarchical && preferredUri.getQueryParameter("utm_source") != null) {
                if (isVkLinkUri(preferredUri)) {
                    val event = Analytics.event("open_url_with_utm_codes")
                    event.put("url", redirectedUrl)
                    event.sendNow()
                }
            }
            return result
        }

        /**
         * Nothing is sent when getActivity returns null or the activity has no referrer.
         */
        private fun logReferrer(context: Context, url: String) {
            context.getActivity()?.referrer?.let { referrer ->
                val referrerUrl = referrer.toString()
                // The app's own package referrer is excluded, and any other referrer must also
                // pass isAnalyticsReferrer.
                if (referrerUrl != "android-app://com.vkontakte.android" && isAnalyticsReferrer(referrerUrl)) {
                    val event = Analytics.event("open_with_referrer_url")
                    event.put("referrer_url", referrer)
                    event.put("url", url)
                    event.send()
                }
            }
        }

        @JvmStatic
        fun isVkUrlPrefix(url: String?): Boolean {
            return url != null && (url.startsWith("vk.com/") || url.startsWith("vkontakte.ru/"))
        }

        @JvmStatic
        fun isVkLinkString(url: String): Boolean {
            val uri = Uri.parse(prepareVKLinkScheme(url))
            return isVkHost(uri)
        }

        @JvmStatic
        fun isVkShortLinkString(url: String): Boolean {
            val uri = Uri.parse(prepareVKLinkScheme(url))
            return isVkShortHost(uri)
        }

        /**
         * True if any of the five checks matches; tryOpenLink uses it to gate the UTM analytics
         * event.
         */
        fun isVkLinkUri(uri: Uri): Boolean {
            return hasVkScheme(uri) || isVkAwayLink(uri) || hasVkAuthority(uri) || isVkHost(uri) || isVkShortHost(uri)
        }

        @JvmStatic
        fun hasVkScheme(uri: Uri): Boolean {
            return uri.scheme == "vk" || uri.scheme == "vkontakte"
        }

        fun hasVkAuthority(uri: Uri): Boolean {
            // A null authority (a mailto: or tel: link) does not match, so this returns false.
            return vkDomainRegex.containsMatchIn(uri.authority.orEmpty().toLowerCase())
        }

        /**
         * Needs a VK domain host and a path containing "away", which covers "/away.php"; a uri
         * without a host is false.
         */
        fun isVkAwayLink(uri: Uri): Boolean {
            return if (uri.host.isNullOrEmpty()) {
                false
            } else vkDomainRegex.containsMatchIn(uri.host.toString().toLowerCase()) && (uri.path?.contains("away.php") == true || uri.path?.contains("away") == true)
        }

        @JvmStatic
        fun isVkHost(uri: Uri): Boolean {
            return if (uri.host.isNullOrEmpty()) {
                false
            } else vkDomainRegex.containsMatchIn(uri.host.toString().toLowerCase())
        }

        /**
         * Anchored at both ends, so only exactly vk.cc or vk.link qualify, not their subdomains.
         */
        fun isVkShortHost(uri: Uri): Boolean {
            return if (uri.host.isNullOrEmpty()) {
                false
            } else vkShortRegex.containsMatchIn(uri.host.toString().toLowerCase())
        }

        /**
         * Example: m.vk.com and m.sub.vk.ru match; vk.com and mobile.vk.com do not.
         */
        fun isMobileVkHost(uri: Uri): Boolean {
            return if (uri.host.isNullOrEmpty()) {
                false
            } else mobileRegex.containsMatchIn(uri.host.toString().toLowerCase())
        }

        /**
         * Rebuilds the uri unless it is an away link that already carries both m_puad and
         * m_puad_expire. With a token expiring at 1000 and server time 990, 10 > 0, so both
         * parameters are appended. At 1000 or later, or with no token, nothing is appended and a
         * token refresh is flagged instead.
         */
        fun appendAdAwayToken(uri: Uri): Uri {
            if (!isVkAwayLink(uri) || !uri.queryParameterNames.containsAll(setOf("m_puad", "m_puad_expire"))) {
                val builder = uri.buildUpon()
                val adAwayToken = AdAwayTokenStorage.getToken()
                if (adAwayToken == null || adAwayToken.expiresAt - TimeProvider.serverTimeSeconds <= 0) {
                    AdAwayTokenStorage.setRefreshRequired(true)
                } else {
                    builder.appendQueryParameter("m_puad", adAwayToken.token)
                    builder.appendQueryParameter("m_puad_expire", adAwayToken.expiresAt.toString())
                }
                return builder.build()
            }
            return uri
        }

        /**
         * Group 1 is the numeric id, e.g. "/club42" or "/public42" gives 42.
         */
        val clubRegex = Regex("/(?:club|public)([0-9]+)")
        /**
         * The host must end in vk or vkontakte, then com, ru or me, then an optional port. vk.com,
         * api.vk.ru and vk.com:443 match; notvk.com does not, because a dot or the start must
         * precede the name.
         */
        private val vkDomainRegex = Regex("(^|[a-z0-9.\\-]*\\.)(vk|vkontakte)\\.(com|ru|me)(:[0-9]+)?$")
        /**
         * Unanchored, so it matches anywhere in the string, e.g. inside login.vk.com.
         */
        val loginRegex = Regex("login\\.(vk|vkontakte)\\.(com|ru|me)")
        private val mobileRegex = Regex("(^|[a-z0-9.\\-]*\\.)m\\.([a-z0-9.\\-]+\\.)?(vk|vkontakte)\\.(com|ru|me)$")
        private val vkShortRegex = Regex("^vk\\.(cc|link)$")
        /**
         * Allows a minus sign, so "/id-5" captures -5.
         */
        val idRegex = Regex("/(?:id)([-0-9]+)")
        /**
         * For "/wall-1_2", group 1 is -1_2, group 2 the owner -1 and group 3 the post 2.
         * wallRegexNoSlash is the same pattern without the leading slash.
         */
        val wallRegex = Regex("/wall(([-0-9]+)_([0-9]+))")
        val wallRegexNoSlash = Regex("wall(([-0-9]+)_([0-9]+))")
        val eventRegex = Regex("/event([0-9]+)")
        private val pathRegex = Regex("/[A-Za-z0-9._/]+")
        val joinRegex = Regex("/join/[A-Za-z0-9._/]+")
        /**
         * For "/games/app7_3/x", group 2 is app7, group 4 is 3 and group 5 is /x; the /games
         * prefix and the suffix are optional.
         */
        val gamesRegex = Regex("(/games)?/(app[-0-9]+)((?:_([-0-9]+)))?((?:.*))?")
        /**
         * Group 1 is the app token and group 2 the optional part after the underscore.
         */
        val appRegex = Regex("/(app[-0-9]+)(?:_([-0-9]+))?")
        val shoppingRegex = Regex("/shopping")
        /**
         * Anchored at the end, so the captured tail runs to the end of the string.
         */
        val moneySendRegex = Regex("/moneysend/([A-Za-z0-9._/]+)$")
        /**
         * Matches text after a # fragment marker, so it must run on a full url string rather than
         * on a uri path.
         */
        val vkPayRegex = Regex("/vkpay#([A-Za-z0-9_/&=\\-]+)$")
    }

    /**
     * context is used for opening pages, and context1 goes only to the OpenCallbackImpl
     * constructor.
     */
    private class LinkOpenCallback(private val uri: Uri, private val context: Context, private val options: LinkOptions, private val url: String, private val extras: Bundle?, context1: Context) : OpenCallbackImpl(context1) {
        /**
         * VK hosts fall back to an internal web view of the prepared uri. Other links go to the
         * browser with the raw url, unless the options request in-browser handling.
         */
        override fun onError() {
            if (LinkProcessor.isVkHost(uri)) {
                val url = uri.toString()
                WebViewFragment.Builder(prepareVKLinkScheme(url)).asInternalLink().withDefaultTitle().open(context)
            } else {
                if (!options.isInBrowser()) {
                    BrowserUtils.openUrl(context, url, options, extras)
                }
            }
        }
    }
}
