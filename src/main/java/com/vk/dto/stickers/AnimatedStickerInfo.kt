/*
 * Describes an animated sticker by id and size and round-trips it through Serializer in the order
 * id, width, height; the reader must keep that same order.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer

class AnimatedStickerInfo(val id: String, val width: Int = 0, val height: Int = 0) :
    Serializer.StreamParcelableAdapter() {
    /**
     * Not written by serializeTo, so an instance restored from a stream starts with a null path.
     */
    @Transient
    var localPath: String? = null

    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeInt(width)
        s.writeInt(height)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<AnimatedStickerInfo> {
            override fun createFromSerializer(s: Serializer): AnimatedStickerInfo {
                val id = s.readString() ?: ""
                val width = s.readInt()
                val height = s.readInt()
                return AnimatedStickerInfo(id, width, height)
            }

            override fun newArray(size: Int) = arrayOfNulls<AnimatedStickerInfo>(size)
        }
    }
}
