/*
 * Merges several child story containers, built from the "grouped" JSON array, into one container
 * that reports itself under the type "community_grouped_stories". Most aggregate properties are
 * computed from the children on every read, preferring the first active child and otherwise the
 * first child. Single-container fields such as title, link, owner and storyEntry are fixed to null
 * or false. Only the child list is serialized, and the private constructor reads that list back.
 */
package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class CommunityGroupedStoriesContainer : StoriesContainer {

    val containers: List<StoriesContainer>

    override val actionUrl: String?
        get() = null

    override val description: String?
        get() = null

    override val entryId: Int
        get() = coverStory?.id ?: 0

    /**
     * Uses the first active child, or the first child if none is active; with no children this is
     * null.
     */
    override val firstStory: StoryEntry?
        get() = (containers.firstOrNull { it.isActive } ?: containers.firstOrNull())?.firstStory

    /**
     * The second fallback only applies when no child is active, since an active child's position
     * is a non-null Int; an empty list gives 0.
     */
    override val firstStoryPosition: Int
        get() = containers.firstOrNull { it.isActive }?.firstStoryPosition ?: containers.firstOrNull()?.firstStoryPosition ?: 0

    override val link: String?
        get() = null

    override val owner: StoryOwner? = null

    /**
     * Builds a new list on each read by concatenating the children's stories in list order, so
     * children holding 2 and 3 stories give 5 entries.
     */
    override val stories: ArrayList<StoryEntry>
        get() = ArrayList<StoryEntry>().also { result ->
            containers.forEach { result.addAll(it.stories) }
        }

    override val storyEntry: StoryEntry?
        get() = null

    override val subtitle: String?
        get() = null

    override val title: String?
        get() = null

    /**
     * Sums the children's own totalCount values, so counts of 4 and 6 give 10, which need not
     * equal the size of stories.
     */
    override val totalCount: Int
        get() = containers.fold(0) { acc, container -> acc + container.totalCount }

    override val coverStory: StoryEntry?
        get() = containers.firstOrNull()?.coverStory

    override val type: String
        get() = "community_grouped_stories"

    override val isActive: Boolean
        get() = containers.any { it.isActive }

    override val isAd: Boolean
        get() = false

    override val isCanPost: Boolean
        get() = false

    override val isCreatable: Boolean
        get() = false

    override val isHighlighted: Boolean
        get() = false

    override val isLive: Boolean
        get() = false

    override val isLiveNow: Boolean
        get() = false

    override val isNotEmpty: Boolean
        get() = containers.isNotEmpty()

    override val isPinned: Boolean
        get() = false

    override val unseenCount: Int = 0

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(containers)
    }

    /**
     * Children come from StoriesContainerFactory. A null result is skipped, and a missing
     * "grouped" array leaves the list empty, so isNotEmpty becomes false.
     */
    constructor(json: JSONObject, profiles: SparseArray<UserProfile>, groups: SparseArray<Group>) {
        containers = mutableListOf()
        json.optJSONArray("grouped")?.let { groupedArray ->
            for (i in 0 until groupedArray.length()) {
                val groupJson = groupedArray.getJSONObject(i)
                StoriesContainerFactory.create(groupJson, profiles, groups)?.let {
                    containers.add(it)
                }
            }
        }
    }

    /**
     * The list must come back non-null, or the !! throws during deserialization.
     */
    private constructor(s: Serializer) {
        containers = s.readArrayList(StoriesContainer::class.java.classLoader!!)!!
    }

    override fun getStringFor(id: Int) = title

    /**
     * Positions are looked up only in the first child; an empty list gives 0.
     */
    override fun getPositionOf(id: Int) =
            containers.firstOrNull()?.getPositionOf(id) ?: 0

    /**
     * Asks every child for the string and drops null answers, keeping the children's order.
     */
    fun collectStrings(id: Int) =
            containers.mapNotNull { it.getStringFor(id) }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<CommunityGroupedStoriesContainer> = object : Serializer.Creator<CommunityGroupedStoriesContainer> {
            override fun createFromSerializer(s: Serializer) = CommunityGroupedStoriesContainer(s)

            override fun newArray(size: Int) = arrayOfNulls<CommunityGroupedStoriesContainer>(size)
        }
    }

}
