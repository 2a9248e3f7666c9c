package com.vk.dto.stories.model

import com.vk.core.serialize.Serializer

/**
 * One circle of the stories row: the stories of one owner, or a group of such circles. What a
 * subclass lists in [stories] is what the viewer plays, in order.
 */
abstract class StoriesContainer : Serializer.StreamParcelableAdapter() {
    abstract val actionUrl: String?
    abstract val description: String?
    abstract val entryId: Int
    abstract val firstStory: StoryEntry?
    abstract val firstStoryPosition: Int
    abstract val link: String?
    abstract val owner: StoryOwner?
    abstract val stories: ArrayList<StoryEntry>
    abstract val storyEntry: StoryEntry?
    abstract val subtitle: String?
    abstract val title: String?
    abstract val totalCount: Int
    abstract val coverStory: StoryEntry?
    /** Tells the kinds of circle apart, and one live circle from another. */
    abstract val type: String
    /** True while the circle holds a story that the user has not watched. */
    abstract val isActive: Boolean
    abstract val isAd: Boolean
    abstract val isCanPost: Boolean
    abstract val isCreatable: Boolean
    abstract val isHighlighted: Boolean
    abstract val isLive: Boolean
    abstract val isLiveNow: Boolean
    abstract val isNotEmpty: Boolean
    abstract val isPinned: Boolean
    abstract val unseenCount: Int

    abstract fun getStringFor(id: Int): String?

    abstract fun getPositionOf(id: Int): Int

    /** The container's own stories. */
    open val storyEntries: List<StoryEntry>
        get() = stories

    /**
     * Taken from the story playback starts at. Null on an empty circle or a story without a track
     * code.
     */
    open val trackCode: String?
        get() = firstStory?.trackCode

    /** A circle with nothing to play is not shown. */
    open fun isValid(): Boolean = isNotEmpty

    /**
     * Circles of this base are never hidden; a subclass may override.
     */
    open fun isHidden(): Boolean = false
}
