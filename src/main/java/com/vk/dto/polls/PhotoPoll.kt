/*
 * A poll background that shows an image: it keeps the list of image sizes, wraps them in an Image,
 * and adds them to the id and colour JSON written by PollBackground. Instances come from JSON,
 * through the constructor or parse, which build the same fields, or from a Serializer stream whose
 * read order mirrors serializeTo. Decoded bitmaps can be cached on the instance but are never
 * serialized, and equality looks only at class and id.
 */
package com.vk.dto.polls

import android.graphics.Bitmap
import android.graphics.Color
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.common.ImageSize
import com.vk.log.L
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Тип фона, позволяющий использовать [Image] размера в качестве иллюстрации.
 */
class PhotoPoll(
    id: Int,
    color: Int,
    val sizes: List<ImageSize>
) : PollBackground(id, color) {

    /**
     * @see [Image]
     */
    val image = Image(sizes)

    /**
     * Not written by serializeTo or toJson, so a copy rebuilt through CREATOR starts with both
     * bitmaps null.
     */
    @Transient var fullBitmap: Bitmap? = null
    @Transient var previewBitmap: Bitmap? = null

    /**
     * A null list from the stream becomes an empty list.
     */
    constructor(serializer: Serializer) : this(
        id = serializer.readInt(),
        color = serializer.readInt(),
        sizes = serializer.readList(ImageSize::class.java.classLoader) ?: emptyList()
    )

    /**
     * Entries of "images" that are not objects are skipped, so [{...}, 5] yields one ImageSize;
     * "id", "color" and "images" are required.
     */
    constructor(json: JSONObject) : this(
        id = json.getInt("id"),
        color = Color.parseColor("#${json.getString("color")}"),
        sizes = json.getJSONArray("images")?.let { imagesJson ->
            ArrayList<ImageSize>(imagesJson.length()).also { result ->
                for (i in 0 until imagesJson.length()) {
                    imagesJson.optJSONObject(i)?.let {
                        result.add(ImageSize(it))
                    }
                }
            }
        } ?: emptyList()
    )

    /**
     * Starts from the base id and colour object and appends "images"; a JSONException is logged
     * and the object is returned without them.
     */
    override fun toJson(): JSONObject {
        val json = super.toJson()

        try {
            JSONArray().let { imagesJson ->
                sizes.forEach {
                    imagesJson.put(it.toJson())
                }
                json.put("images", imagesJson)
            }

        } catch (e: JSONException) {
            L.error(e)
        }

        return json
    }

    /**
     * Same order as the Serializer constructor reads: id, colour, then sizes.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(color)
        s.writeList(sizes)
    }

    /**
     * True for the same instance, false for null or a different runtime class, otherwise true only
     * when the ids match, consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        return when (when (true) {
            (this === other) -> {
                return true
            }
            (javaClass != other?.javaClass) -> {
                return false
            }
            else -> {
                other as PhotoPoll
            }
        }.id) {
            id -> {
                true
            }
            else -> {
                false
            }
        }
    }

    override fun hashCode(): Int {
        return id
    }

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<PhotoPoll> {
            override fun createFromSerializer(serializer: Serializer): PhotoPoll = PhotoPoll(serializer)
            override fun newArray(size: Int): Array<PhotoPoll?> = arrayOfNulls(size)
        }


        /**
         * Builds the same fields as the JSON constructor; PollBackground.parse calls this for a
         * "photo" object.
         */
        fun parse(json: JSONObject) = PhotoPoll(
            id = json.getInt("id"),
            color = Color.parseColor("#${json.getString("color")}"),
            sizes = json.getJSONArray("images")?.let { imagesJson ->
                ArrayList<ImageSize>(imagesJson.length()).also { result ->
                    for (i in 0 until imagesJson.length()) {
                        imagesJson.optJSONObject(i)?.let {
                            result.add(ImageSize(it))
                        }
                    }
                }
            } ?: emptyList()
        )
    }
}
