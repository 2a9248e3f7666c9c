/*
 * Holds a media `Uri` and a flag saying whether it came from video editing. Both pass through the
 * app's `Serializer` stream, and `CREATOR` reads the fields back in the order `serializeTo` writes
 * them.
 */
package com.vk.cameraui

import android.net.Uri
import com.vk.core.serialize.Serializer

class StoryGalleryData(
    private val fromVideoEdit: Boolean,
    private val mediaUri: Uri
) : Serializer.StreamParcelableAdapter() {

    fun getMediaUri() = mediaUri

    fun isFromVideoEdit() = fromVideoEdit

    override fun serializeTo(s: Serializer) {
        // The write order (boolean, then the URI as a string) must match the read order in
        // `createFromSerializer`.
        s.writeBoolean(fromVideoEdit)
        s.writeString(mediaUri.toString())
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<StoryGalleryData> = object : Serializer.Creator<StoryGalleryData> {
            override fun createFromSerializer(s: Serializer): StoryGalleryData {
                val fromVideoEdit = s.readBoolean()
                // A null string read here throws instead of yielding a null `Uri`.
                val uri = Uri.parse(s.readString()!!)
                return StoryGalleryData(fromVideoEdit, uri)
            }

            override fun newArray(size: Int): Array<StoryGalleryData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
