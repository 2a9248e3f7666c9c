/*
 * Describes an image by id, width, height and a width-keyed map of URLs, and picks one URL for a
 * requested display width. Instances are built from an Image, a JSON object (a "sizes" array or
 * photo_<width> keys), or a Serializer stream. serializeTo and toJson write layouts that the
 * matching constructors read back. getUrlForWidth consults MediaLoadingInfo and returns the
 * smallest stored image when preloading is not allowed. equals and hashCode both walk the URL map,
 * so instances compare by content.
 */
package com.vk.dto.music

import android.util.SparseArray

import com.vk.core.extensions.isEmpty2
import com.vk.core.serialize.JSONSerialize
import com.vk.core.serialize.Serializer
import com.vk.core.util.MediaLoadingInfo
import com.vk.dto.common.Image
import com.vk.dto.common.data.JsonParser
import com.vk.dto.common.data.jsonObj

import java.util.Objects

import kotlin.math.abs

import org.json.JSONArray
import org.json.JSONObject

data class Thumb(
    var id: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    private var urls: SparseArray<String>? = null
) : Serializer.StreamParcelableAdapter(), JSONSerialize {

    /**
     * Copies each size of the image into urls keyed by its width; id, width and height keep their
     * defaults.
     */
    constructor(image: Image) : this() {
        urls = SparseArray()
        image.sizes.forEach { urls?.append(it.width, it.url) }
    }

    /**
     * Walks adjacent width pairs and stops at the first pair whose lower width is closer to the
     * request. That width wins only if it is within 5% of the request, otherwise the next larger
     * one is used; if no pair stops the loop, the largest URL is returned. Example: with widths
     * 100, 200 and 400 and a request of 190, the loop stops at 200, but 10/190 is about 5.3%, so
     * the 400 URL comes back.
     */
    fun getUrlForWidth(width: Int): String? {
        val urls = urls
        val size = urls?.size() ?: 0
        if (urls == null || size == 0) {
            return null
        }

        // Нет смысла перебирать, если картинка одна
        if (size == 1) {
            return urls.valueAt(0)
        }

        if (!MediaLoadingInfo.instance.isPreloadAllowed) {
            return findSmallestUrl(urls)
        }

        // Сразу берется последняя картинка.
        var candidateUrl = urls.valueAt(size - 1)
        var deltaWidth = 0

        for (i in 0 until size - 1) {
            val currentKey = urls.keyAt(i)
            val currentWidthDelta = abs(width - currentKey)

            val nextKey = urls.keyAt(i + 1)
            val nextWidthDelta = abs(width - nextKey)

            if (currentWidthDelta < nextWidthDelta) {
                deltaWidth = currentWidthDelta
                // Текущая ширина ближе следующей: берем ее, если отличие меньше 5%, иначе следующую
                candidateUrl = urls.valueAt(if (deltaWidth.toFloat() / width < 0.05) i else i + 1)
                break
            }
        }

        return candidateUrl
    }


    /**
     * Scans every key for the minimum and returns its URL; returns null when isEmpty2 reports the
     * array empty.
     */
    private fun findSmallestUrl(urls: SparseArray<String>): String? {
        if (isEmpty2(urls)) {
            return null
        }
        var smallest = urls.keyAt(0)
        for (i in 0 until urls.size()) {
            val key = urls.keyAt(i)
            if (key < smallest) {
                smallest = key
            }
        }
        return urls.get(smallest)
    }

    /**
     * Reads fields in exactly the order serializeTo writes them; a count of zero or less leaves
     * urls null.
     */
    private constructor(serializer: Serializer) : this() {
        id = serializer.readString()
        width = serializer.readInt()
        height = serializer.readInt()
        val urlCount = serializer.readInt()
        if (urlCount > 0) {
            urls = SparseArray()
            repeat(urlCount) {
                urls?.append(serializer.readInt(), serializer.readString())
            }
        }
    }

    /**
     * Keys are handled in the JSON object's iteration order, and both "sizes" entries and photo_
     * keys append into the same array.
     */
    constructor(json: JSONObject) : this() {
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            when {
                key == "id" -> id = json.getString("id")
                key == "sizes" -> {
                    if (urls == null) {
                        urls = SparseArray()
                    }
                    val sizes = json.optJSONArray("sizes")
                    if (sizes != null) {
                        for (i in 0 until sizes.length()) {
                            val size = sizes.optJSONObject(i)
                            if (size != null) {
                                urls?.append(size.optInt("width"), size.optString("src"))
                            }
                        }
                    }
                }
                // Ключи вида photo_<ширина>
                key.startsWith("photo_") -> {
                    if (urls == null) {
                        urls = SparseArray()
                    }
                    // Takes the text after the six-character "photo_" prefix as the width, so
                    // photo_604 maps to 604; a non-numeric suffix makes Integer.valueOf throw
                    // NumberFormatException.
                    urls?.append(Integer.valueOf(key.substring(6)), json.optString(key))
                }
                // width and height match case-insensitively, unlike id and sizes.
                key.equals("width", true) -> width = json.optInt(key)
                key.equals("height", true) -> height = json.optInt(key)
            }
        }
    }

    override fun serializeTo(serializer: Serializer) {
        with(serializer) {
            writeString(id)
            writeInt(width)
            writeInt(height)
            // A null map is written as count 0, which the stream constructor reads back as null.
            val count = urls?.size() ?: 0
            writeInt(count)
            if (count > 0) {
                urls?.let {
                    for (i in 0 until count) {
                        writeInt(it.keyAt(i))
                        writeString(it.valueAt(i))
                    }
                }
            }
        }
    }

    override fun toJson(): JSONObject {
        return jsonObj {
            putValue("id", id)
            putValue("width", width)
            putValue("height", height)
            putValue("sizes", urlsToJsonArray())
        }
    }

    /**
     * Emits the URLs as a sizes array of width/src objects, the same shape the JSON constructor
     * parses.
     */
    private fun urlsToJsonArray(): JSONArray? {
        val urls = urls ?: return null
        val res = JSONArray()
        for (i in 0 until urls.size()) {
            res.put(jsonObj {
                putValue("width", urls.keyAt(i))
                putValue("src", urls.valueAt(i))
            })
        }
        return res
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Thumb) return false
        if (id != other.id) return false
        if (width != other.width) return false
        if (height != other.height) return false
        // A null map never equals an empty one here, because a null size is not equal to 0.
        if (urls?.size() != other.urls?.size()) return false
        for (i in 0 until (urls?.size() ?: 0)) {
            if (urls?.keyAt(i) != other.urls?.keyAt(i)) return false
            if (urls?.valueAt(i) != other.urls?.valueAt(i)) return false
        }
        return true
    }

    override fun hashCode(): Int {
        // This hashes the SparseArray contents, as equals compares them.
        var result = Objects.hash(id, width, height)
        val urls = urls ?: return result
        // Folds each key and URL in index order, the same order equals compares them, so equal
        // objects hash alike.
        for (i in 0 until urls.size()) {
            result = 31 * result + urls.keyAt(i)
            result = 31 * result + (urls.valueAt(i)?.hashCode() ?: 0)
        }
        return result
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<Thumb> {
            override fun createFromSerializer(serializer: Serializer): Thumb {
                return Thumb(serializer)
            }

            override fun newArray(size: Int) = arrayOfNulls<Thumb>(size)
        }

        @JvmField
        val jsonParser: JsonParser<Thumb> = object : JsonParser<Thumb>() {
            override fun parse(json: JSONObject): Thumb {
                return Thumb(json)
            }
        }
    }

}
