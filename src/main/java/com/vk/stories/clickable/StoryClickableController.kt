package com.vk.stories.clickable

import com.vk.dto.stories.model.StickerType
import com.vk.stories.clickable.models.StoryHashtagSearchItem
import com.vk.stories.clickable.models.StoryHashtagSearchResult
import io.reactivex.Observable

/**
 * The rules of a story's clickable stickers: which kinds may be added, how many mentions and
 * hashtags one story holds, the hashtags suggested as one types (those used before, the last used
 * first) and the hashtag sticker's text size.
 */
object StoryClickableController {
    /**
     * A story holds up to 10 mentions and 3 hashtags, and one sticker of each other kind.
     */
    private const val MAX_MENTIONS = 10
    private const val MAX_HASHTAGS = 3

    /**
     * Toggled on one thread and read on others.
     */
    @Volatile
    private var debugEnabled = false

    /** The text size the hashtag sticker was picked at, in pixels (0 before any). */
    @Volatile
    var hashtagTextSize = 0f
        private set

    /**
     * Last used first, each hashtag at most once.
     */
    private val usedHashtags = ArrayList<String>()

    /** Every kind of clickable sticker can be made in this build. */
    fun isStickerAvailable(type: StickerType) = true

    fun getLimit(type: StickerType): Int = when (type) {
        StickerType.MENTION -> MAX_MENTIONS
        StickerType.HASHTAG -> MAX_HASHTAGS
        else -> 1
    }

    fun isDebugEnabled() = debugEnabled

    fun setDebugEnabled(enabled: Boolean) {
        debugEnabled = enabled
    }

    fun setHashtagTextSize(size: Float) {
        hashtagTextSize = size
    }

    /** Keeps a hashtag put into a story, to suggest it later. */
    fun rememberHashtag(hashtag: String) = synchronized(usedHashtags) {
        // A hashtag used again moves to the front instead of appearing twice.
        usedHashtags.remove(hashtag)
        usedHashtags.add(0, hashtag)
    }

    /** The hashtags used before that start with the query ("#" aside); none for an empty query. */
    fun searchHashtags(query: String): Observable<StoryHashtagSearchResult> = Observable.fromCallable {
        // "#" is stripped from the query and from each stored hashtag and case is ignored, so
        // "#Sea" and "sea" match alike.
        val q = query.removePrefix("#").lowercase()
        // A query of "" or "#" alone returns no suggestions.
        val items = if (q.isEmpty()) emptyList() else synchronized(usedHashtags) {
            usedHashtags.filter { it.removePrefix("#").lowercase().startsWith(q) }.map { StoryHashtagSearchItem(it) }
        }
        // The result carries the query as typed, so the caller can pair a late result with its
        // query.
        StoryHashtagSearchResult(query, items)
    }
}
