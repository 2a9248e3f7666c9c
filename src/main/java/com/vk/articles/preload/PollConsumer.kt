/*
 * Forwards each poll update to the article view held by WebCachePreloader as a "pollUpdate" event
 * with the poll id and a 0/1 board flag. Updates are dropped while no view is held.
 */
package com.vk.articles.preload

import com.vk.articles.ArticleWebView
import com.vk.dto.polls.Poll
import io.reactivex.functions.Consumer
import org.json.JSONObject

internal object PollConsumer : Consumer<Poll> {
    fun sendPollUpdate(poll: Poll) {
        val webView: ArticleWebView = WebCachePreloader.articleView ?: return
        val json = JSONObject()
        json.put("votingId", poll.id)
        json.put("isBoard", if (poll.isBoard()) 1 else 0)
        webView.sendEvent("pollUpdate", json)
    }

    override fun accept(poll: Poll) {
        sendPollUpdate(poll)
    }
}
