/*
 * Toolbar click action that runs SubscribeHelper.subscribe for the article owner. The first
 * callback marks the owner subscribed and sends an event to the page. The second callback marks
 * the owner unsubscribed. Both callbacks touch the subscribe button only if the article captured
 * at click time is still current.
 */
package com.vk.articles

import android.view.View
import com.vk.common.subscribe.SubscribeHelper
import com.vtosters.lite.R
import org.json.JSONObject

internal class ToolbarSubscribeAction(
    private val fragment: ArticleFragment
) : (View) -> Unit {
    override fun invoke(v: View) {
        val owner = fragment.owner
        // Without a loaded owner the click does nothing.
        if (owner != null) {
            val currentArticle = fragment.article
            SubscribeHelper.subscribe(v, owner.uid, owner.isSubscribed, null, null, { _ ->
                owner.isSubscribed = true
                fragment.webView?.run {
                    val data = JSONObject().apply {
                        // Read from the fragment's article when the callback runs, not from the
                        // captured article.
                        put("ownerId", fragment.article?.ownerId)
                        put("isSubscribed", true)
                    }
                    sendEvent("articleOwnerSubscribed", data)
                }
                if (fragment.isCurrentArticle(currentArticle)) {
                    fragment.subscribeButton?.setText(R.string.unfollow)
                    // Reads the fragment's owner again; this is false if the fragment has no owner
                    // by then.
                    val ownerSubscribed = fragment.owner?.isSubscribed ?: false
                    fragment.updateSubscribeState(ownerSubscribed)
                }
            }, { _ ->
                owner.isSubscribed = false
                if (fragment.isCurrentArticle(currentArticle)) {
                    fragment.subscribeButton?.setText(R.string.follow)
                    val ownerSubscribed = fragment.owner?.isSubscribed ?: false
                    fragment.updateSubscribeState(ownerSubscribed)
                }
            })
        }
    }
}
