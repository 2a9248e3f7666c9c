package com.vtosters.lite

import android.content.Context
import com.vk.common.links.LinkProcessor
import com.vk.core.view.links.ClickableLinkSpan

/**
 * A link in a text: a tap opens its url through LinkProcessor, unless a subclass does something
 * else in onLinkClick.
 */
open class LinkSpan(url: String) : ClickableLinkSpan(url, null) {

    /**
     * Opens with LinkProcessor's default options. Override this method, not onClick, to change
     * what a tap does.
     */
    open fun onLinkClick(context: Context) {
        LinkProcessor.openLink(context, url)
    }

    override fun onClick(context: Context) {
        onLinkClick(context)
    }

    /**
     * A long press does nothing.
     */
    override fun onLongClick(context: Context) {
    }
}
