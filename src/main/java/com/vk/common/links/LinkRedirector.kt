package com.vk.common.links

import android.net.Uri

/**
 * Turns a link into the one that is really meant: an away link (vk.com/away.php?to=...) into its
 * target, and the mobile site (m.vk.com) into the full one.
 */
class LinkRedirector {

    fun redirect(url: String): String {
        val uri = Uri.parse(prepareVKLinkScheme(url))
        if (LinkProcessor.isVkAwayLink(uri)) {
            // The to value comes decoded; an away link with a missing or empty to falls through to
            // the host check.
            uri.getQueryParameter("to")?.takeIf { it.isNotEmpty() }?.let { return it }
        }
        if (LinkProcessor.isMobileVkHost(uri)) {
            // Drops the first "m." of the authority: m.vk.com becomes vk.com.
            return uri.buildUpon().encodedAuthority(uri.encodedAuthority!!.replaceFirst("m.", "")).build().toString()
        }
        // Any other link comes back as given, without the scheme added for parsing.
        return url
    }

    companion object {
        @JvmStatic
        val instance = LinkRedirector()
    }
}
