/*
 * Represents one block of stories in the feed, identified by its block type. parse turns each
 * inner JSON array into one story container, wrapping parent stories with their owners from the
 * profiles map. Only "remote" blocks write their containers when serialized; on reading, other
 * block types get an empty list. Equality and hash code use only the block type, and
 * filterStoriesContainers selects the containers that can be shown.
 */
package com.vk.dto.newsfeed.entries

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.Owner
import com.vk.dto.stories.d.isDeleted
import com.vk.dto.stories.d.isRestricted
import com.vk.dto.stories.model.SimpleStoriesContainer
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.dto.stories.model.StoryEntryExtended
import com.vk.dto.stories.model.StoryOwner
import org.json.JSONArray
import org.json.JSONObject

/**
 * Блок историй в ленте
 */
data class Stories(
        val blockType: String,
        val title: String,
        val trackCode: String?,
        val stories: ArrayList<StoriesContainer>?,
        val promoStoryId: String?,
        val promoStoryAccessKey: String?
) : NewsEntry() {
    override val layoutType: Int get() = 25
    /**
     * For blockType "remote" this gives "stories_remote"; id returns the same string.
     */
    override val fullId: String get() = "stories_$blockType"
    override val id: String get() = fullId

    /**
     * Stops at the first active container; returns false when the list is null or empty.
     */
    fun hasActiveStories(): Boolean {
        stories ?: return false
        for (i in 0 until stories.size) {
            if (stories[i].isActive) return true
        }
        return false
    }

    /**
     * Field order matches the reads in CREATOR. The nullable strings are written as they are, and
     * the list is written only under the condition below.
     */
    override fun serializeTo(serializer: Serializer) {
        serializer.writeString(blockType)
        serializer.writeString(title)
        serializer.writeString(trackCode)
        serializer.writeString(promoStoryId)
        serializer.writeString(promoStoryAccessKey)
        // контейнеры историй сохраняются только для блока "remote"
        if (blockType == "remote") {
            serializer.writeList(stories)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, and then only blockType is compared, so two blocks of the
        // same type with different stories are equal.
        if (Stories::class.java != other?.javaClass) return false
        other as Stories
        return blockType == other.blockType
    }

    override fun hashCode(): Int {
        return blockType.hashCode()
    }

    companion object StoriesParser {
        @JvmField
        val CREATOR: Serializer.Creator<Stories> = object : Serializer.Creator<Stories> {
            override fun createFromSerializer(serializer: Serializer): Stories {
                // blockType and title are asserted non-null, while the remaining three strings may
                // come back null.
                val blockType = serializer.readString()!!
                val title = serializer.readString()!!
                val trackCode = serializer.readString()
                val promoStoryId = serializer.readString()
                val promoStoryAccessKey = serializer.readString()
                // The reader uses blockType, which was read first, to know whether a list follows.
                // Non-remote blocks get an empty list instead of null, so hasActiveStories returns
                // false for them.
                val stories: ArrayList<StoriesContainer>? = when (blockType) {
                    "remote" -> serializer.readArrayList<StoriesContainer>(StoriesContainer::class.java.classLoader)
                    else -> ArrayList()
                }
                return Stories(blockType, title, trackCode, stories, promoStoryId, promoStoryAccessKey)
            }

            override fun newArray(size: Int): Array<Stories?> = arrayOfNulls(size)
        }

        fun parse(json: JSONObject, profiles: SparseArray<Owner>?): Stories {
            // optString returns a default when the key is absent, so blockType and title are never
            // null; the three-argument calls return null in that case instead.
            val blockType = json.optString("block_type")
            val title = json.optString("title")
            val trackCode = json.optString("track_code", null)
            val stories = when {
                // A "local" block always starts with an empty list, whatever the JSON holds. For
                // other types the list is null when "stories" is absent, and each element of
                // "stories" must itself be an array.
                blockType == "local" -> arrayListOf<StoriesContainer>()
                else -> json.optJSONArray("stories")?.let { listJson ->
                    ArrayList<StoriesContainer>(listJson.length()).apply {
                        for (i in 0 until listJson.length()) {
                            add(parseStoriesContainer(listJson.getJSONArray(i), profiles))
                        }
                    }
                }
            }
            val promoStoryId = json.optString("promo_story_id", null)
            val promoStoryAccessKey = json.optString("promo_story_access_key", null)
            return Stories(blockType, title, trackCode, stories, promoStoryId, promoStoryAccessKey)
        }

        /**
         * The container owner is looked up by the first entry's ownerId, so an empty array gives a
         * container with a null owner. If profiles is null, each owner is built from null.
         */
        private fun parseStoriesContainer(array: JSONArray, profiles: SparseArray<Owner>?): StoriesContainer {
            val storyEntries = ArrayList<StoryEntry>(array.length())
            for (i in 0 until array.length()) {
                val json = array.getJSONObject(i)
                val storyEntry = StoryEntry(json)
                if (storyEntry.hasParentStory()) {
                    // If the entry reports a parent story but "parent_story" is absent,
                    // parentStory is set to null.
                    storyEntry.parentStory = json.optJSONObject("parent_story")?.let { StoryEntry(it) }?.let { e ->
                        StoryEntryExtended(e, StoryOwner(profiles?.get(e.ownerId)))
                    }
                }
                storyEntries += storyEntry
            }
            return SimpleStoriesContainer(storyEntries.firstOrNull()?.let { o -> StoryOwner(profiles?.get(o.ownerId)) }, storyEntries)
        }

        /**
         * Builds a new list in input order and leaves the input unchanged. A container is skipped
         * if it is hidden, deleted or restricted, and is then kept only if isValid returns true.
         */
        fun filterStoriesContainers(entries: List<StoriesContainer>): ArrayList<StoriesContainer> {
            return mutableListOf<StoriesContainer>().let { tempList ->
                for (entrie in entries) {
                    if (entrie.isHidden()) {
                        continue
                    }
                    if (entrie.isDeleted || entrie.isRestricted) {
                        continue
                    }
                    if (entrie.isValid()) {
                        tempList += entrie
                    }
                }
                tempList
            }.let { ArrayList(it) }
        }
    }
}
