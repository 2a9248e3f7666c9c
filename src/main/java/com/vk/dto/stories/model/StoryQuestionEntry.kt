/*
 * Question asked on a story, with its id, optional owner, text, flags and the owner's profile.
 * fromJson builds entries from JSON and resolves the profile from a profiles map by owner id.
 * Entries also travel through a Serializer in a fixed field order. getFirstNameGen and getNameAcc
 * read name forms from the profile's extras.
 */
package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.core.extensions.getOrNull
import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile
import com.vk.log.L
import org.json.JSONObject

data class StoryQuestionEntry(
    val questionId: Int,
    val ownerId: Int?,
    val question: String,
    val isAnonymous: Boolean,
    val isOwnerBlocked: Boolean,
    val profile: UserProfile?,
    val isPublished: Boolean,
    val withMention: Boolean
) : Serializer.StreamParcelableAdapter() {

    /**
     * Mirrors serializeTo field for field. ownerId uses the nullable int pair, so an absent owner
     * survives a round trip, and a null question string becomes empty.
     */
    constructor(serializer: Serializer) : this(
        questionId = serializer.readInt(),
        ownerId = serializer.readNullableInt(),
        question = serializer.readString().orEmpty(),
        isAnonymous = serializer.readBoolean(),
        isOwnerBlocked = serializer.readBoolean(),
        profile = serializer.readStreamParcelable(UserProfile::class.java.classLoader),
        isPublished = serializer.readBoolean(),
        withMention = serializer.readBoolean()
    )

    override fun serializeTo(serializer: Serializer) {
        serializer.writeInt(questionId)
        serializer.writeNullableInt(ownerId)
        serializer.writeString(question)
        serializer.writeBoolean(isAnonymous)
        serializer.writeBoolean(isOwnerBlocked)
        serializer.writeStreamParcelable(profile)
        serializer.writeBoolean(isPublished)
        serializer.writeBoolean(withMention)
    }

    /**
     * Null when profile or its extras is null; otherwise the value stored under first_name_gen in
     * extras.
     */
    fun getFirstNameGen(): String? {
        val myProfile = profile
        return if (myProfile != null) {
            myProfile.extras?.getString("first_name_gen")
        } else {
            null
        }
    }

    /**
     * Same lookup as getFirstNameGen, using the name_acc key.
     */
    fun getNameAcc(): String? {
        val myProfile = profile
        return if (myProfile != null) {
            myProfile.extras?.getString("name_acc")
        } else {
            null
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryQuestionEntry> {
            override fun createFromSerializer(serializer: Serializer): StoryQuestionEntry = StoryQuestionEntry(serializer)

            override fun newArray(size: Int): Array<StoryQuestionEntry?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * getInt and getString reject a missing id or question. That exception, like any other
         * thrown while building, is logged and turns into null. An owner_id of 0, or an absent one
         * (for which optInt gives 0), leaves both ownerId and profile null; otherwise the profile
         * is looked up in profiles by that id. Absent booleans default to false.
         */
        fun fromJson(json: JSONObject, profiles: SparseArray<UserProfile>): StoryQuestionEntry? =
            runCatching {
                StoryQuestionEntry(
                    questionId = json.getInt("id"),
                    isAnonymous = json.optBoolean("is_anonymous"),
                    question = json.getString("question"),
                    ownerId = json.optInt("owner_id").takeIf { it != 0 },
                    isOwnerBlocked = json.optBoolean("is_owner_blocked", false),
                    profile = json.optInt("owner_id").takeIf { it != 0 }
                        ?.let(profiles::getOrNull),
                    isPublished = json.optBoolean("is_published", false),
                    withMention = json.optBoolean("with_mention", false)
                )
            }.getOrElse {
                L.error("Can't parse StoryQuestionEntry", it)
                null
            }
    }
}
