@file:JvmName("StoriesContainerExt")

package com.vk.dto.stories.d

import com.vk.dto.stories.model.AppGroupedStoriesContainer
import com.vk.dto.stories.model.CommunityGroupedStoriesContainer
import com.vk.dto.stories.model.LiveActiveStoriesContainer
import com.vk.dto.stories.model.LiveFinishedStoriesContainer
import com.vk.dto.stories.model.PromoStoriesContainer
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry

val StoriesContainer.isCommunityOrAppGrouped: Boolean
    get() = this is CommunityGroupedStoriesContainer || this is AppGroupedStoriesContainer

val StoriesContainer.isLiveActive: Boolean
    get() = this is LiveActiveStoriesContainer

val StoriesContainer.isLiveFinished: Boolean
    get() = this is LiveFinishedStoriesContainer

/**
 * False for an invalid container or one with no entries, even if the first entry would be a
 * narrative.
 */
val StoriesContainer.isFirstEntryIsNarrative: Boolean
    get() = isValid() && storyEntries.firstOrNull()?.isNarrative == true

/**
 * Only a promo container can report an active promo; other subtypes are always false.
 */
val StoriesContainer.isPromoActive: Boolean
    get() = this is PromoStoriesContainer && isActivePromo()

val StoriesContainer.isCommunityGroupedContainer: Boolean
    get() = this is CommunityGroupedStoriesContainer

val StoriesContainer.isPromo: Boolean
    get() = this is PromoStoriesContainer

// Collects the entries of an app-grouped container together with those of its nested containers.
val StoriesContainer.allStories: List<StoryEntry>
    get() {
        // Recursion descends through nested containers, so an app-grouped container inside another
        // is flattened too; entries keep the order own entries first, then each child in list
        // order.
        return when (this) {
            is AppGroupedStoriesContainer -> {
                // Copying before adding keeps the container's own storyEntries list unchanged.
                storyEntries.toMutableList()
                    .apply { containers.forEach { addAll(it.allStories) } }
            }
            else -> {
                // Returns the container's own list as is, not a copy.
                storyEntries
            }
        }
    }

/** Every story of the container is deleted (an empty container is not). */
val StoriesContainer.isDeleted: Boolean
    get() = storyEntries.isNotEmpty() && storyEntries.all { it.isDeleted }

/** The owner keeps the user from its stories. */
val StoriesContainer.isRestricted: Boolean
    get() = owner?.hasStoriesRestriction() == true

/** A promo shows its own name and picture while some of its stories are still unwatched. */
val StoriesContainer.shouldShowPromo: Boolean
    get() = storyEntries.any { !it.seen }

fun storyId(id: Int): String = "story$id"

fun narrativeId(id: Int): String = "narrative$id"
