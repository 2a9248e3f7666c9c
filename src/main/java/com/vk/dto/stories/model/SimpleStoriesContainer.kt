package com.vk.dto.stories.model

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONArray
import org.json.JSONObject

/**
 * The stories of one owner, a user (positive id) or a community (negative id), in the order the
 * answer gives them. Playing starts at the first story not yet watched.
 */
open class SimpleStoriesContainer : StoriesContainer {

    final override val owner: StoryOwner?
    final override val stories: ArrayList<StoryEntry>

    /**
     * The list is copied, so later changes to the given list do not reach the circle.
     */
    constructor(owner: StoryOwner?, stories: List<StoryEntry>) {
        this.owner = owner
        this.stories = ArrayList(stories)
    }

    /**
     * Reads a container of stories.get: its "stories" and "owner_id" (when absent, the first
     * story's owner); the owner is looked up among the answer's profiles or groups.
     */
    constructor(json: JSONObject, profiles: SparseArray<UserProfile>?, groups: SparseArray<Group>?) :
            this(json.optJSONArray("stories"), json.optInt("owner_id"), profiles, groups)

    private constructor(items: JSONArray?, ownerId: Int, profiles: SparseArray<UserProfile>?, groups: SparseArray<Group>?) {
        stories = ArrayList()
        if (items != null) {
            // Entries that are not objects are skipped.
            for (i in 0 until items.length()) {
                items.optJSONObject(i)?.let { stories += StoryEntry(it) }
            }
        }
        // If the container gives no owner id (0 or absent), the first story's owner is used. With
        // no stories either, the id is 0 and the owner is null.
        owner = ownerOf(if (ownerId != 0) ownerId else stories.firstOrNull()?.ownerId ?: 0, profiles, groups)
    }

    protected constructor(s: Serializer) {
        owner = s.readStreamParcelable(StoryOwner::class.java.classLoader)
        // A null list reads back as empty, so stories is never null.
        stories = s.readArrayList<StoryEntry>(StoryEntry::class.java.classLoader) ?: ArrayList()
    }

    /**
     * The Serializer constructor reads owner first, then stories. Keep this order.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(owner)
        s.writeStreamParcelableList(stories)
    }

    open fun getContainerType(): String = "stories"

    open fun getName(): String? = owner?.name

    /** The owner's picture; [rawPreviewSize] matters only to kinds that pick among sizes. */
    open fun getImageUrl(rawPreviewSize: Int): String? = owner?.user?.photo ?: owner?.group?.photo ?: owner?.owner?.photo

    override val type: String get() = getContainerType()
    override val actionUrl: String? get() = null
    override val description: String? get() = null
    override val link: String? get() = null
    /**
     * Falls back to the first story's owner when no owner was found. An empty circle without an
     * owner gives 0.
     */
    override val entryId: Int get() = owner?.ownerId ?: stories.firstOrNull()?.ownerId ?: 0
    /**
     * Playback starts at the first unwatched story, or at the first story when all are watched.
     * Null only for an empty circle.
     */
    override val firstStory: StoryEntry? get() = stories.firstOrNull { !it.seen } ?: stories.firstOrNull()
    /**
     * indexOf compares by owner and id, so a duplicate entry gives its first place. An empty
     * circle gives 0.
     */
    override val firstStoryPosition: Int get() = firstStory?.let { stories.indexOf(it) } ?: 0
    override val storyEntry: StoryEntry? get() = stories.firstOrNull()
    override val coverStory: StoryEntry? get() = firstStory
    override val title: String? get() = getName()
    override val subtitle: String? get() = owner?.subtitle
    override val totalCount: Int get() = stories.size
    override val unseenCount: Int get() = stories.count { !it.seen }
    override val isActive: Boolean get() = stories.any { !it.seen }
    override val isNotEmpty: Boolean get() = stories.isNotEmpty()
    override val isAd: Boolean get() = false
    /**
     * False when there is no owner.
     */
    override val isCanPost: Boolean get() = owner?.isOwnedByCurrentUser == true
    override val isCreatable: Boolean get() = false
    override val isHighlighted: Boolean get() = false
    override val isPinned: Boolean get() = false
    /** Live circles name themselves "live…" and "live_finished…" (see their type). */
    override val isLive: Boolean get() = type.startsWith("live")
    /**
     * A type starting with "live_finished" is live but not live now. Any other "live…" type is
     * both.
     */
    override val isLiveNow: Boolean get() = isLive && !type.startsWith("live_finished")

    /**
     * The id is ignored: every id gives the title.
     */
    override fun getStringFor(id: Int): String? = title

    /** The place of story [id] in the circle; 0 when it is not there. */
    override fun getPositionOf(id: Int): Int = stories.indexOfFirst { it.id == id }.coerceAtLeast(0)

    /**
     * Equal by type and by the stories in order. The owner is not compared, and stories compare by
     * owner and id only.
     */
    override fun equals(other: Any?) = other is SimpleStoriesContainer && other.type == type && other.stories == stories

    /**
     * Built from the same fields as equals, so equal circles hash alike.
     */
    override fun hashCode() = type.hashCode() * 31 + stories.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<SimpleStoriesContainer> {
            override fun createFromSerializer(s: Serializer) = SimpleStoriesContainer(s)
            override fun newArray(size: Int) = arrayOfNulls<SimpleStoriesContainer>(size)
        }

        /** One circle of the stories in [items], owned by the first story's owner. */
        @JvmStatic
        fun fromJson(items: JSONArray?, profiles: SparseArray<UserProfile>?, groups: SparseArray<Group>?): SimpleStoriesContainer =
            SimpleStoriesContainer(items, 0, profiles, groups)

        // Positive ids are users. Negative ids are communities found by the absolute value, e.g.
        // -42 finds group 42. 0, or an id that is not found, gives null.
        private fun ownerOf(ownerId: Int, profiles: SparseArray<UserProfile>?, groups: SparseArray<Group>?): StoryOwner? = when {
            ownerId > 0 -> profiles?.get(ownerId)?.let { StoryOwner(it) }
            ownerId < 0 -> groups?.get(-ownerId)?.let { StoryOwner(it) }
            else -> null
        }
    }
}
