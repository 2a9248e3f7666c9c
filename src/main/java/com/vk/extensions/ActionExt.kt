package com.vk.extensions

import android.content.Context
import com.vk.common.links.LinkProcessor
import com.vk.dto.newsfeed.ButtonAction
import com.vk.dto.newsfeed.entries.NewsEntry

/**
 * Carries out a block's or a button's action: a link opens through the app's links. True when the
 * action did something; a missing action, or one without a link, is left to the caller.
 */
fun ButtonAction?.handle(context: Context, entry: NewsEntry? = null): Boolean {
    // A null action, or one with a null url, returns false and opens nothing.
    val url = this?.url ?: return false
    LinkProcessor.openLink(context, url)
    return true
}

object ActionExt {
    @JvmStatic
    fun perform(action: ButtonAction, context: Context) {
        // The result is dropped, so Java callers cannot tell whether a link opened.
        action.handle(context)
    }
}
