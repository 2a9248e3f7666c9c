/*
 * Holds one chunk of a dictionary of StickersDictionaryItemLight entries, together with its index,
 * the total chunk count and a hash string. It is built from JSON by parse, or restored from a
 * stream through the private constructor, which reads fields in exactly the order serializeTo
 * writes them: item list, index, count, hash.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class KeywordsDictionaryChunk(
    val dictionaryItems: List<StickersDictionaryItemLight>,
    private val chunkIndex: Int,
    val chunksCount: Int,
    val chunkHash: String
) : Serializer.StreamParcelableAdapter() {
    /**
     * Arguments are evaluated left to right, so these reads follow the write order in serializeTo;
     * the list and the hash must not be null in the stream.
     */
    private constructor(s: Serializer) : this(
        s.readArrayList(StickersDictionaryItemLight.CREATOR)!!,
        s.readInt(),
        s.readInt(),
        s.readString()!!
    )

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(dictionaryItems)
        s.writeInt(chunkIndex)
        s.writeInt(chunksCount)
        s.writeString(chunkHash)
    }

    override fun toString(): String {
        return "KeywordsDictionaryChunk(dictionaryItems=$dictionaryItems, chunkIndex=$chunkIndex, chunksCount=$chunksCount, chunkHash='$chunkHash')"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<KeywordsDictionaryChunk> {
            override fun createFromSerializer(s: Serializer): KeywordsDictionaryChunk {
                return KeywordsDictionaryChunk(s)
            }

            override fun newArray(size: Int) = arrayOfNulls<KeywordsDictionaryChunk>(size)
        }

        fun parse(json: JSONObject): KeywordsDictionaryChunk {
            val dictionaryArr = json.optJSONArray("dictionary")
            // A missing or non-array dictionary gives an empty list, and elements that are not
            // objects are skipped.
            val dictionaryItems = dictionaryArr?.let {
                ArrayList<StickersDictionaryItemLight>(dictionaryArr.length()).apply {
                    for (i in 0 until dictionaryArr.length()) {
                        dictionaryArr.optJSONObject(i)?.let {
                            add(StickersDictionaryItemLight.parse(it))
                        }
                    }
                }
            } ?: emptyList()

            // A missing index or count becomes 0.
            val chunkIndex = json.optInt("chunk_index")
            val chunksCount = json.optInt("chunks_count")
            // The JSON key is chunks_hash, and it is stored as chunkHash.
            val chunksHash = json.optString("chunks_hash")
            return KeywordsDictionaryChunk(
                dictionaryItems, chunkIndex, chunksCount, chunksHash
            )
        }
    }
}
