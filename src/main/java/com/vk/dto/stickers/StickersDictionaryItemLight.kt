/*
 * Keeps a compact dictionary entry made of a list of words and a list of pack and sticker id
 * pairs. parse() builds it from a JSON object with optional "words" and "stickers" arrays, and
 * builds each pair from its "pack_id" and "sticker_id" fields. The entry and its nested pair type
 * are each written to a Serializer and rebuilt through their CREATOR objects, which read the
 * fields in the same order they were written.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import org.json.JSONObject

data class StickersDictionaryItemLight(private val words: List<String> = listOf(),
                                       private val stickers: List<DictionaryStickerModel> = listOf()) : Serializer.StreamParcelableAdapter() {
    /**
     * Pair of ids. Only stickerId has a public getter, but packId is still serialized and is
     * compared by the generated equals().
     */
    data class DictionaryStickerModel(private val packId: Int,
                                      private val stickerId: Int) : Serializer.StreamParcelableAdapter() {

        fun getStickerId() = stickerId

        override fun serializeTo(s: Serializer) {
            with(s) {
                writeInt(packId)
                writeInt(stickerId)
            }
        }

        /**
         * Reads packId then stickerId, matching the write order in serializeTo(); swapping either side would
         * silently exchange the two ids.
         */
        private constructor(s: Serializer) : this(s.readInt(), s.readInt())

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<DictionaryStickerModel> {
                override fun createFromSerializer(s: Serializer): DictionaryStickerModel {
                    return DictionaryStickerModel(s)
                }

                override fun newArray(size: Int) = arrayOfNulls<DictionaryStickerModel>(size)
            }

            // optInt gives 0 when a key is missing or cannot be read as an int, so an entry
            // without ids yields a pair of zeros.
            fun parse(json: JSONObject): DictionaryStickerModel {
                return DictionaryStickerModel(
                        packId = json.optInt("pack_id"),
                        stickerId = json.optInt("sticker_id")
                )
            }
        }
    }

    fun getStickers(): List<DictionaryStickerModel> = stickers

    /**
     * Must read words then stickers in the same order serializeTo() writes them; the !! turns a null list or
     * null word into an exception.
     */
    private constructor(s: Serializer) : this(
            s.readStringArrayList()!!.map { it!! },
            s.readList(DictionaryStickerModel.CREATOR)!!.toList()
    )

    override fun serializeTo(s: Serializer) {
        with(s) {
            writeStringList(words)
            writeList(stickers)
        }
    }

    fun getWords() = words

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StickersDictionaryItemLight> {
            override fun createFromSerializer(s: Serializer): StickersDictionaryItemLight {
                return StickersDictionaryItemLight(s)
            }

            override fun newArray(size: Int) = arrayOfNulls<StickersDictionaryItemLight>(size)
        }

        fun parse(json: JSONObject): StickersDictionaryItemLight {
            // A missing or non-array "words" value gives an empty list, and the elements are added
            // in index order.
            val words = json.optJSONArray("words")?.let { array ->
                val list = ArrayList<String>(array.length())
                for (i in 0 until array.length()) {
                    list.add(array.getString(i))
                }
                list
            } ?: listOf<String>()
            // The objects are collected first and then mapped to pairs. getJSONObject throws if an
            // element is not an object, so one bad element makes the whole parse fail.
            val stickers = json.optJSONArray("stickers")?.let { array ->
                val list = ArrayList<JSONObject>(array.length())
                for (i in 0 until array.length()) {
                    list.add(array.getJSONObject(i))
                }
                list.map { DictionaryStickerModel.parse(it) }
            } ?: listOf<StickersDictionaryItemLight.DictionaryStickerModel>()
            return StickersDictionaryItemLight(words, stickers)
        }
    }
}
