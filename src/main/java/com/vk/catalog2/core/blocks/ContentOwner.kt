/*
 * Holds a catalog content owner's id, name and photo URL, and writes them to and reads them back
 * from a Serializer stream in one fixed order: id, then name, then photo URL.
 */
package com.vk.catalog2.core.blocks

import com.vk.core.serialize.Serializer

public data class ContentOwner(
    val id: Int,
    val name: String?,
    val photoUrl: String?
) : Serializer.StreamParcelable {
    /**
     * Computed once at construction and kept out of the data-class equals and copy parameters; a
     * negative id such as -1 marks the owner invalid, while 0 does not.
     */
    val isInvalid: Boolean = id < 0

    override fun serializeTo(serializer: Serializer) {
        with(serializer) {
            writeInt(id)
            writeString(name)
            writeString(photoUrl)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<ContentOwner?> =
            object : Serializer.Creator<ContentOwner?> {

                override fun createFromSerializer(serializer: Serializer): ContentOwner {
                    val id = serializer.readInt()
                    // The stored name may be null, as the
                    // constructor and serializeTo both accept a null name.
                    val name = serializer.readString()
                    val photoUrl = serializer.readString()
                    return ContentOwner(
                        id
                        , name
                        , photoUrl
                    )
                }

                override fun newArray(size: Int): Array<ContentOwner?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
