/*
 * Models a grouped-news block of the feed: fromJson builds it and its LatestNewsItem list from a
 * server object, and serializeTo with CREATOR writes and reads the same fields in the same order.
 * Each item receives the block's track code and block type, and TrackData carries that code
 * together with a mutable tracked flag. Equality and hashing use only blockId and blockType.
 */
package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

import org.json.JSONObject

class LatestNews(val blockId: Int, val blockType: Int, val items: ArrayList<LatestNewsItem>?, val trackData: TrackData) : NewsEntry() {

    /**
     * Computed once at construction from the fullId getter, so it always holds "grouped_news".
     */
    override val id: String? = fullId

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<LatestNews> {

            override fun newArray(size: Int): Array<LatestNews?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(s: Serializer): LatestNews {
                // Reads fields in the order serializeTo writes them: blockId, blockType, items,
                // trackData; a null TrackData throws NullPointerException.
                return LatestNews(s.readInt(), s.readInt(), s.readArrayList(LatestNewsItem.CREATOR), s.readParcelable(TrackData::class.java.classLoader) ?: throw NullPointerException())
            }

        }

        fun fromJson(json: JSONObject): LatestNews {
            val id = json.optInt("block_id")
            val type = json.optInt("block_type")
            // Passing null as the fallback makes a missing trackcode yield null rather than a
            // string.
            val track = json.optString("trackcode", null)
            // A missing articles array leaves items null; entries that are not JSON objects are
            // skipped, so the list can be shorter than the array.
            return LatestNews(id, type, json.optJSONArray("articles")?.let { articles ->
                val list = ArrayList<LatestNewsItem>(articles.length())
                for (i in 0 until articles.length()) {
                    articles.optJSONObject(i)?.let { info ->
                        list.add(LatestNewsItem.fromJson(info, track, type))
                    }
                }
                return@let list
            }, TrackData(track))
        }
    }

    override val fullId: String?
        get() = "grouped_news"

    override fun serializeTo(s: Serializer) {
        s.writeInt(blockId)
        s.writeInt(blockType)
        s.writeList(items)
        s.writeParcelable(trackData)
    }

    /**
     * Uses only blockId and blockType, matching equals; items and trackData affect neither.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + blockId
        result = 31 * result + blockType
        return result
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is LatestNews -> false
            else -> {
                blockId == other.blockId && blockType == other.blockType
            }
        }
    }

    override fun toString(): String {
        return "LatestNews(blockId=$blockId, blockType=$blockType, items=$items, trackData=$trackData)"
    }

    override val layoutType: Int
        get() = 20

    /**
     * Holds the block's track code with a tracked flag that starts false and can be changed in
     * place; its serialized form is the string then the boolean.
     */
    class TrackData(var trackCode: String? = null, var tracked: Boolean = false) : Serializer.StreamParcelableAdapter() {
        companion object {

            @JvmField
            val CREATOR = object : Serializer.Creator<TrackData> {

                override fun createFromSerializer(s: Serializer): TrackData {
                    return TrackData(s.readString(), s.readBoolean())
                }

                override fun newArray(size: Int): Array<TrackData?> {
                    return arrayOfNulls(size)
                }
            }

        }

        override fun serializeTo(s: Serializer) {
            s.writeString(trackCode)
            s.writeBoolean(tracked)
        }

        override fun hashCode(): Int {
            var result = trackCode?.hashCode() ?: 0
            result = 31 * result + if (tracked) 1 else 0
            return result
        }

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                other !is TrackData -> false
                else -> {
                    trackCode == other.trackCode && tracked == other.tracked
                }
            }
        }

        override fun toString(): String {
            return "TrackData(trackCode=$trackCode, tracked=$tracked)"
        }

    }

}
