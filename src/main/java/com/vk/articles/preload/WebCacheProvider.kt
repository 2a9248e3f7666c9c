package com.vk.articles.preload

/**
 * A list that can name the article page behind each position, for WebCacheRecyclerViewHelper to
 * preload; null where the item is no article.
 */
interface WebCacheProvider {
    /**
     * Called for list positions; null means nothing to preload there.
     */
    fun getArticleUrl(position: Int): String?
}
