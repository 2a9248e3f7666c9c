/*
 * Describes a shared attachment: its type, optional owner and object ids, an optional access key,
 * a link, a name, and button and hint text, all carried through Serializer streams. serializeTo
 * and the private stream constructor must list the fields in the same order. Nullable ids go
 * through writeInteger and readInteger, while the non-null strings are forced with !!. equals,
 * hashCode and toString cover all eight fields, including the private name. Because hintText is a
 * var, changing it changes the hash of an instance already stored in a hashed collection.
 */
package com.vk.dto.stories.entities

import com.vk.core.serialize.Serializer

class StorySharingInfo(
    val attachmentType: Int,
    val ownerId: Int?,
    val objectId: Int?,
    val accessKey: String?,
    val link: String,
    private val name: String,
    val buttonText: String,
    var hintText: String
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) = with(s) {
        writeInt(attachmentType)
        writeInteger(ownerId)
        writeInteger(objectId)
        writeString(accessKey)
        writeString(link)
        writeString(name)
        writeString(buttonText)
        writeString(hintText)
    }

    /**
     * Private, so stream reads go through CREATOR. A null in any of the last four strings throws
     * NullPointerException.
     */
    private constructor(s: Serializer) : this(
        s.readInt(),
        s.readInteger(),
        s.readInteger(),
        s.readString(),
        s.readString()!!,
        s.readString()!!,
        s.readString()!!,
        s.readString()!!
    )

    override fun equals(other: Any?): Boolean {
        if (other !is StorySharingInfo) {
            return false
        }
        return attachmentType == other.attachmentType &&
                ownerId == other.ownerId &&
                objectId == other.objectId &&
                accessKey == other.accessKey &&
                link == other.link &&
                name == other.name &&
                buttonText == other.buttonText &&
                hintText == other.hintText
    }

    override fun hashCode(): Int {
        var result = attachmentType
        // A null id hashes as 0, so null and 0 give the same hash even though equals tells them
        // apart.
        result = 31 * result + (ownerId ?: 0)
        result = 31 * result + (objectId ?: 0)
        result = 31 * result + (accessKey?.hashCode() ?: 0)
        result = 31 * result + link.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + buttonText.hashCode()
        result = 31 * result + hintText.hashCode()
        return result
    }

    override fun toString(): String {
        return "StorySharingInfo(attachmentType=$attachmentType, ownerId=$ownerId, objectId=$objectId, accessKey=$accessKey, link=$link, name=$name, buttonText=$buttonText, hintText=$hintText)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StorySharingInfo> {
            override fun createFromSerializer(s: Serializer): StorySharingInfo {
                return StorySharingInfo(s)
            }

            override fun newArray(size: Int): Array<StorySharingInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
