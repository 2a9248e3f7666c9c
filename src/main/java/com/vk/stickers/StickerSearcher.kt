package com.vk.stickers

import com.vk.dto.stickers.StickerItem
import io.reactivex.Observable

/**
 * Finds the user's stickers by a word: a sticker matches when one of its keywords starts with the
 * query (case aside). The keywords come from the index it is built on.
 */
class StickerSearcher(private val keywords: () -> Map<String, List<StickerItem>>) {

    /**
     * fromCallable defers the matching to whichever scheduler the caller subscribes on.
     */
    fun search(query: String): Observable<Result> = Observable.fromCallable {
        // A blank or all-space query finds nothing; keywords are lower-cased at each search.
        val q = query.trim().lowercase()
        // The set keeps a sticker once when several keywords match, in the order first found.
        val found = LinkedHashSet<StickerItem>()
        if (q.isNotEmpty()) {
            for ((word, stickers) in keywords()) {
                if (word.lowercase().startsWith(q)) found.addAll(stickers)
            }
        }
        Result(ArrayList(found))
    }

    /** The stickers found for one query. */
    class Result(private val stickers: MutableList<StickerItem>) {
        fun getStickers(): MutableList<StickerItem> = stickers

        fun getCount(): Int = stickers.size

        fun isEmpty(): Boolean = stickers.isEmpty()

        companion object {
            @JvmStatic
            fun empty() = Result(ArrayList())
        }
    }
}
