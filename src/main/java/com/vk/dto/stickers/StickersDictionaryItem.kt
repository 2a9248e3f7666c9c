/*
 * Holds a list of words with two sticker lists, regular and promoted, plus a mutable query string
 * that is never serialized. Lookups by id search the regular list first and then the promoted one.
 * withStickers() builds a copy with a new regular list. Serialization writes words, stickers and
 * promoted stickers in that order, and the private Serializer constructor reads them back in the
 * same order.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer

class StickersDictionaryItem : Serializer.StreamParcelableAdapter {
    private val words: List<String>
    private val stickers: List<StickerItem>
    private val promotedStickers: List<StickerItem>

    constructor(words: List<String> = listOf(), stickers: List<StickerItem> = listOf(), promotedStickers: List<StickerItem> = listOf()) {
        this.words = words
        this.stickers = stickers
        this.promotedStickers = promotedStickers
    }

    fun withStickers(newStickers: List<StickerItem>): StickersDictionaryItem {
        val newDictionary = StickersDictionaryItem(words = words, stickers = newStickers, promotedStickers = promotedStickers)
        // query is a separate mutable field that the constructor does not take, so without this
        // line the copy would lose it.
        newDictionary.query = this.query
        return newDictionary
    }

    private constructor(s: Serializer) {
        // Read order mirrors serializeTo(): words, then stickers, then promotedStickers; the !! makes a
        // missing list fail instead of becoming empty.
        this.words = s.readStringArrayList()!!.map { it!! }
        this.stickers = s.readList<StickerItem>(StickerItem.CREATOR)!!.toList()
        this.promotedStickers = s.readList<StickerItem>(StickerItem.CREATOR)!!.toList()
    }

    /**
     * Not written by serializeTo(), so an instance restored through CREATOR starts with a null
     * query.
     */
    private var query: String? = null

    fun setQuery(query: String?) {
        this.query = query
    }

    fun findStickerById(id: Int): StickerItem? {
        // If both lists contain the id, the match from the regular list is returned.
        return stickers.find { it.id == id } ?: promotedStickers.find { it.id == id }
    }

    fun hasStickerWithId(id: Int): Boolean = stickers.any { it.id == id } || promotedStickers.any { it.id == id }

    fun getQuery(): String? {
        return query
    }
    fun getPromotedStickers(): List<StickerItem> {
        return promotedStickers
    }
    fun getStickers(): List<StickerItem> {
        return stickers
    }

    override fun serializeTo(s: Serializer) {
        with(s) {
            writeStringList(words)
            writeList(stickers)
            writeList(promotedStickers)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StickersDictionaryItem> {
            override fun createFromSerializer(s: Serializer): StickersDictionaryItem {
                return StickersDictionaryItem(s)
            }

            override fun newArray(size: Int) = arrayOfNulls<StickersDictionaryItem>(size)
        }
    }
}
