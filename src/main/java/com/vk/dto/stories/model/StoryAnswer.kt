/*
 * Story answer with ids, order, text, title, an optional author profile and a colour, written to a
 * Serializer by serializeTo and rebuilt by CREATOR.
 */
package com.vk.dto.stories.model

import androidx.annotation.ColorInt
import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile

class StoryAnswer(
    val id: Int,
    val ownerId: Int,
    val order: Int,
    val text: String,
    val title: String,
    val profile: UserProfile? = null,
    @ColorInt val color: Int
) : Serializer.StreamParcelableAdapter() {

    /**
     * Writes the fields in a fixed order that createFromSerializer reads back one for one;
     * reordering either side would shift every later field.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(id)
        serializer.writeInt(ownerId)
        serializer.writeInt(order)
        serializer.writeString(text)
        serializer.writeString(title)
        serializer.writeStreamParcelable(profile)
        serializer.writeInt(color)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryAnswer> {
            // Null strings from the stream become empty, while profile may come back null,
            // matching its nullable type.
            override fun createFromSerializer(serializer: Serializer): StoryAnswer = StoryAnswer(
                id = serializer.readInt(),
                ownerId = serializer.readInt(),
                order = serializer.readInt(),
                text = serializer.readString().orEmpty(),
                title = serializer.readString().orEmpty(),
                profile = serializer.readStreamParcelable(UserProfile::class.java.classLoader),
                color = serializer.readInt()
            )

            override fun newArray(size: Int): Array<StoryAnswer?> {
                return arrayOfNulls(size)
            }
        }
    }

}
