/*
 * Parses a page of story question entries plus a total count from JSON, resolving authors through
 * a uid-keyed profile map. Stream serialization writes the entry list and then the count, and the
 * Serializer constructor reads them back in that order.
 */
package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.user.UserProfile
import com.vk.log.L
import org.json.JSONObject

data class GetQuestionsResponse(
    val questionEntries: List<StoryQuestionEntry>,
    val totalCount: Int
) : Serializer.StreamParcelableAdapter() {

    constructor(src: Serializer) : this(
        readEntries(src),
        src.readInt()
    )

    override fun serializeTo(dst: Serializer) = dst.run {
        writeStreamParcelableList(questionEntries)
        writeInt(totalCount)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<GetQuestionsResponse> {
            override fun createFromSerializer(src: Serializer) =
                GetQuestionsResponse(src)

            override fun newArray(size: Int) =
                arrayOfNulls<GetQuestionsResponse>(size)
        }

        /**
         * A null list read from the stream becomes an empty list.
         */
        private fun readEntries(src: Serializer): List<StoryQuestionEntry> {
            return src.readArrayList(StoryQuestionEntry::class.java.classLoader!!) ?: emptyList()
        }

        /**
         * Returns null when "items" is absent or when any parsing step throws; the throwable is
         * logged. A missing "count" becomes 0.
         */
        fun fromJson(json: JSONObject): GetQuestionsResponse? {
            return try {
                val totalCount = json.optInt("count")
                val itemsArray = json.optJSONArray("items") ?: return null
                val profilesArray = json.optJSONArray("profiles")
                val groupsArray = json.optJSONArray("groups")

                val profiles = SparseArray<UserProfile>()
                profilesArray?.let {
                    for (i in 0 until profilesArray.length()) {
                        val json = profilesArray.getJSONObject(i)
                        val profile = UserProfile(json)
                        profiles.put(profile.uid, profile)
                    }
                }
                // Group objects are also parsed as UserProfile into the same map, so a group whose
                // uid matches a profile replaces that profile.
                groupsArray?.let {
                    for (i in 0 until groupsArray.length()) {
                        val json = groupsArray.getJSONObject(i)
                        val profile = UserProfile(json)
                        profiles.put(profile.uid, profile)
                    }
                }

                // Non-object items, and entries whose fromJson returns null, are left out, so
                // totalCount can exceed the list size.
                val entries = ArrayList<StoryQuestionEntry>(itemsArray.length()).apply {
                    for (i in 0 until itemsArray.length()) {
                        itemsArray.optJSONObject(i)?.let { StoryQuestionEntry.fromJson(it, profiles)?.let(::add) }
                    }
                }

                GetQuestionsResponse(entries.toList(), totalCount)
            } catch (e: Throwable) {
                L.error("Can't parse GetQuestionsResponse", e)
                null
            }
        }
    }
}
