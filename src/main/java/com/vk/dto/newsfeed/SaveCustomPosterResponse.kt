/*
 * Carries a poster's image size, type string and text through a Serializer stream, and derives an
 * index from the type by splitting it with Poster.parseCacheKey.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import com.vk.dto.common.ImageSize
import com.vk.dto.newsfeed.entries.Poster

class SaveCustomPosterResponse(private val size: ImageSize?, private val type: String?, val text: String?) :
    Serializer.StreamParcelableAdapter() {

    /**
     * serializeTo does not write this field; init recomputes it each time a stream constructs the
     * object.
     */
    @Transient
    val index: Int

    init {
        // A null type is parsed as an empty string.
        val pair = Poster.parseCacheKey(type ?: "")
        pair.first.toInt()
        index = pair.second.toInt()
    }

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(size)
        s.writeString(type)
        s.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SaveCustomPosterResponse> {
            // Null strings read from the stream become "", and the reads follow the order
            // serializeTo writes.
            override fun createFromSerializer(s: Serializer) = SaveCustomPosterResponse(
                s.readStreamParcelable<ImageSize>(ImageSize::class.java.classLoader),
                s.readString() ?: "",
                s.readString() ?: ""
            )

            override fun newArray(size: Int): Array<SaveCustomPosterResponse?> = arrayOfNulls(size)
        }
    }
}
