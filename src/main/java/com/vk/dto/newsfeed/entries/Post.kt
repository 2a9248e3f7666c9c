package com.vk.dto.newsfeed.entries

import com.vk.core.serialize.Serializer

/** A wall post in a feed; sourceFrom tells which feed showed it. */
data class Post(
    val ownerId: Int,
    val postId: Int,
    val text: String?,
    val sourceFrom: SourceFrom = SourceFrom.None
) : NewsEntry() {

    enum class SourceFrom { None, Discover }

    override val layoutType: Int
        get() = 0

    override val id: String?
        get() = "${ownerId}_$postId"

    override val fullId: String?
        get() = "wall$id"

    override fun serializeTo(s: Serializer) {
        s.writeInt(ownerId)
        s.writeInt(postId)
        s.writeString(text)
        s.writeString(sourceFrom.name)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Post> = object : Serializer.Creator<Post> {
            override fun createFromSerializer(s: Serializer): Post =
                Post(s.readInt(), s.readInt(), s.readString(), SourceFrom.valueOf(s.readString()!!))

            override fun newArray(size: Int): Array<Post?> = arrayOfNulls(size)
        }
    }
}
