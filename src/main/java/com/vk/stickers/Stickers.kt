package com.vk.stickers

import com.vk.api.store.StoreGetProducts
import com.vk.dto.stickers.StickerItem

/**
 * The user's sticker packs, as far as the app has loaded them: the ids of the packs the user has
 * (store.getProducts), kept after the first load.
 */
object Stickers {
    @Volatile
    private var packIds: List<Int> = emptyList()

    /** Loads the user's packs in the background; a failure keeps what was loaded. */
    fun preload() {
        StoreGetProducts().toObservable().subscribe({ ids -> packIds = ids.orEmpty().filterNotNull() }, {})
    }

    fun isNotEmpty(): Boolean = packIds.isNotEmpty()

    /** The user's stickers by keyword, for the search; filled as keywords are loaded. */
    private val keywords = LinkedHashMap<String, List<StickerItem>>()

    /** Stickers used lately, the last used first. */
    private val recent = ArrayList<StickerItem>()

    fun getSearcher(): StickerSearcher = StickerSearcher { synchronized(keywords) { LinkedHashMap(keywords) } }

    fun setKeywords(words: Map<String, List<StickerItem>>) = synchronized(keywords) {
        keywords.clear()
        keywords.putAll(words)
    }

    /** The pack of the user's packs that holds the sticker, else null. */
    fun findPackByStickerId(stickerId: Int): PackRef? = synchronized(recent) {
        (recent + keywords.values.flatten()).firstOrNull { it.id == stickerId }?.let { PackRef(it.packId) }
    }

    fun onStickerUsed(sticker: StickerItem) = synchronized(recent) {
        recent.remove(sticker)
        recent.add(0, sticker)
    }

    fun getRecentStickers(): List<StickerItem> = synchronized(recent) { ArrayList(recent) }

    /** A pack, by its id. */
    class PackRef(val id: Int)
}
