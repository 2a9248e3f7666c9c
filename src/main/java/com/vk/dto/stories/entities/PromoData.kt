/*
 * Holds a promo's name, image and animation flag, built from JSON by fromJson or rebuilt from a
 * Serializer stream through CREATOR. serializeTo writes name, image, then notAnimated, and the
 * Serializer constructor reads them back in that same order, so the two must change together.
 */
package com.vk.dto.stories.entities

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

class PromoData(
    val name: String,
    val image: Image,
    val notAnimated: Boolean
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) = s.run {
        writeString(name)
        writeStreamParcelable(image)
        writeBoolean(notAnimated)
    }

    /**
     * The !! asserts throw NullPointerException if the stream holds a null name or image.
     */
    constructor(s: Serializer) : this(s.readString()!!, s.readStreamParcelable<Image>(Image::class.java.classLoader)!!, s.readBoolean())

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<PromoData> {
            override fun createFromSerializer(s: Serializer): PromoData {
                return PromoData(s)
            }

            override fun newArray(size: Int): Array<PromoData?> {
                return arrayOfNulls(size)
            }
        }

        fun fromJson(json: JSONObject?): PromoData? {
            if (json == null) {
                return null
            }
            val name = json.optString("name")
            // The image is parsed from the same object, not from a nested key, and a null image
            // makes fromJson return null.
            val image = Image.parse(json)
            val notAnimated = json.optBoolean("not_animated")

            return if (name != null && image != null) {
                PromoData(name, image, notAnimated)
            } else {
                null
            }
        }
    }
}
