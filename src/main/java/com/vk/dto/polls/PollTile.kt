/*
 * Describes a poll background as tiled images: a tile width and height and a list of ImageSize,
 * alongside the id and colour from PollBackground. Instances come from JSON or from a Serializer
 * and go back out through toJson or serializeTo. The serializer order is id, colour, width,
 * height, images, and the serializer constructor must match it.
 */
package com.vk.dto.polls

import android.graphics.Color
import com.vk.core.serialize.Serializer
import com.vk.dto.common.ImageSize
import com.vk.log.L
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PollTile(
        id: Int,
        background: Int,
        private val width: Int,
        private val height: Int,
        val images: List<ImageSize>
) : PollBackground(id, background) {
    companion object {
        @JvmField val CREATOR = object : Serializer.Creator<PollTile> {
            override fun createFromSerializer(s: Serializer) = PollTile(s)
            override fun newArray(size: Int) = arrayOfNulls<PollTile?>(size)
        }

        fun fromJson(json: JSONObject) = PollTile(json)

        /**
         * A null array gives an empty list. Entries that are not JSON objects are skipped, so the
         * list can be shorter than the array.
         */
        private fun parseImages(imagesJson: JSONArray?): List<ImageSize> {
            if (imagesJson == null) return emptyList()
            val images = ArrayList<ImageSize>(imagesJson.length())
            for (i in 0 until imagesJson.length()) {
                val imageJson = imagesJson.optJSONObject(i) ?: continue
                images += ImageSize(imageJson)
            }

            return images
        }
    }

    /**
     * Reads in the order serializeTo writes. A null list becomes empty.
     */
    constructor(s: Serializer) : this(
            s.readInt(),
            s.readInt(),
            s.readInt(),
            s.readInt(),
            s.readList(ImageSize::class.java.classLoader) ?: emptyList()
    )

    /**
     * "color" is hex without '#', and the prefix is added before Color.parseColor. getJSONArray
     * throws when "images" is missing, so the images array is required here.
     */
    constructor(json: JSONObject) :  this(
            json.getInt("id"),
            Color.parseColor("#${json.getString("color")}"),
            json.getInt("width"),
            json.getInt("height"),
            parseImages(json.getJSONArray("images"))
    )

    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(color)
        s.writeInt(width)
        s.writeInt(height)
        s.writeList(images)
    }

    /**
     * Adds width, height and images to the base JSON. On a JSONException the error is logged and
     * the partly filled object is returned.
     */
    override fun toJson() = super.toJson().apply {
        try {
            val imagesJson = JSONArray().apply {
                for (size in images)
                    put(size.toJson())
            }
            put("width", width).put("height", height).put("images", imagesJson)
        } catch (e: JSONException) {
            L.error(e)
        }
    }
}
