/*
 * Holds a sticker's name and raw bytes and round-trips them through Serializer, writing the name
 * first and then the bytes, the order the reader expects.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer

class AnimatedStickerContent(private val name: String, val data: ByteArray) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(name)
        s.writeByteArray(data)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<AnimatedStickerContent> {
            override fun createFromSerializer(s: Serializer): AnimatedStickerContent {
                // Both reads throw if the stream holds null, since the fields are non-null.
                val name = s.readString()!!
                val data = s.readByteArray()!!
                return AnimatedStickerContent(name, data)
            }

            override fun newArray(size: Int) = arrayOfNulls<AnimatedStickerContent>(size)
        }
    }
}
