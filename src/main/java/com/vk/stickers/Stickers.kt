package com.vk.stickers

import com.vk.api.store.StoreGetProducts
import com.vk.api.store.StoreGetStickersKeywords
import com.vk.attachpicker.util.PickerStickers
import com.vk.dto.stickers.StickerItem
import io.reactivex.Observable

/**
 * The user's sticker packs, as far as the app has loaded them: the ids of the packs the user has
 * (store.getProducts), kept after the first load, and the keywords of its stickers.
 */
object Stickers {
    /**
     * Written from the request's callback and read from other threads.
     */
    @Volatile
    private var packIds: List<Int> = emptyList()

    /**
     * Loads the user's packs and the keywords (store.getStickersKeywords) in the background, each word with the
     * stickers of the editor's panel that it names by id; a failure keeps what was loaded.
     */
    fun preload() {
        // Null ids are dropped; an error is ignored, so the ids of an earlier load stay.
        StoreGetProducts().toObservable().subscribe({ ids -> packIds = ids.orEmpty().filterNotNull() }, {})
        // The panel's cached stickers are used when present, else loaded; keyword ids not among
        // them are dropped.
        StoreGetStickersKeywords().toObservable().flatMap { chunk ->
            (PickerStickers.getCachedStickers()?.let { Observable.just(it) } ?: PickerStickers().toObservable()).map { stickers ->
                val byId = stickers.associateBy { it.id }
                val words = LinkedHashMap<String, List<StickerItem>>()
                for (item in chunk.dictionaryItems) {
                    val found = item.getStickers().mapNotNull { byId[it.getStickerId()] }
                    // A word named by several items gathers the stickers of all of them;
                    // duplicates are kept.
                    item.getWords().forEach { words[it] = words[it].orEmpty() + found }
                }
                words
            }
        }.subscribe({ setKeywords(it) }, {})
    }

    fun isNotEmpty(): Boolean = packIds.isNotEmpty()

    /** The user's stickers by keyword, for the search; filled as keywords are loaded. */
    private val keywords = LinkedHashMap<String, List<StickerItem>>()

    /** Stickers used lately, the last used first. */
    private val recent = ArrayList<StickerItem>()

    /**
     * Each search copies the map under the lock, so a later setKeywords does not change a search
     * in progress.
     */
    fun getSearcher(): StickerSearcher = StickerSearcher { synchronized(keywords) { LinkedHashMap(keywords) } }

    /**
     * Replaces every word rather than merging, so words absent from the new load are gone.
     */
    fun setKeywords(words: Map<String, List<StickerItem>>) = synchronized(keywords) {
        keywords.clear()
        keywords.putAll(words)
    }

    /** The pack of the user's packs that holds the sticker, else null. */
    fun findPackByStickerId(stickerId: Int): PackRef? = synchronized(recent) {
        (recent + keywords.values.flatten()).firstOrNull { it.id == stickerId }?.let { PackRef(it.packId) }
    }

    /**
     * A sticker used again moves to the front instead of appearing twice; equality is by equals().
     */
    fun onStickerUsed(sticker: StickerItem) = synchronized(recent) {
        recent.remove(sticker)
        recent.add(0, sticker)
    }

    /**
     * A copy, so callers can iterate while stickers are being used.
     */
    fun getRecentStickers(): List<StickerItem> = synchronized(recent) { ArrayList(recent) }

    /** A pack, by its id. */
    class PackRef(val id: Int)
}
