package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

/**
 * One sticker of a pack: its id, its pack, its pictures and whether the user may send it. Equal
 * by id alone, as the same sticker shown in two lists is one sticker.
 */
class StickerItem(
    val id: Int,
    val packId: Int,
    val images: Image,
    private val available: Boolean
) : Serializer.StreamParcelableAdapter() {

    fun isAvailable() = available

    /** The picture at least [width] wide, else the widest there is; null when there is none. */
    fun getImageUrl(width: Int): String? = (images.findWidthAtLeast(width) ?: images.findWidthAtLeast(0))?.url

    /** The smallest picture, shown while the full one loads. */
    fun getPreviewUrl(): String? = images.findWidthAtLeast(0)?.url

    /**
     * Written in the order CREATOR reads: id, pack, images, then the flag.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(packId)
        s.writeStreamParcelable(images)
        s.writeBoolean(available)
    }

    /**
     * Equal by id alone. hashCode is the id, so the two agree.
     */
    override fun equals(other: Any?) = other is StickerItem && other.id == id

    override fun hashCode() = id

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StickerItem> {
            // A null image read back becomes Image.EMPTY, so the picture lookups have an image to
            // search.
            override fun createFromSerializer(s: Serializer) =
                StickerItem(s.readInt(), s.readInt(), s.readStreamParcelable<Image>(Image::class.java.classLoader) ?: Image.EMPTY, s.readBoolean())

            override fun newArray(size: Int) = arrayOfNulls<StickerItem>(size)
        }

        /** Without "is_allowed" a sticker counts as available; without "images" it has no picture. */
        @JvmStatic
        fun parse(json: JSONObject) = StickerItem(
            json.optInt("sticker_id", json.optInt("id")),
            json.optInt("product_id"),
            json.optJSONArray("images")?.let { Image(it) } ?: Image.EMPTY,
            json.optBoolean("is_allowed", true)
        )
    }
}
