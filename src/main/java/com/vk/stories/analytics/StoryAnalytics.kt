package com.vk.stories.analytics

import com.vk.dto.stories.model.StoryEntry
import com.vk.dto.stories.model.StoryViewAction
import com.vk.stories.StoriesController
import com.vtosters.lite.data.Analytics
import java.util.UUID

/**
 * The stories' statistics: the viewer's actions and story views, sent as events of the app's
 * statistics (`Analytics`), each with the story, the place it was opened from, the screen that
 * opened it and the story's place.
 */
object StoryAnalytics {

    /** One id for the app's run, that the sticker events of one editing share. */
    @JvmStatic
    val sessionId: String = UUID.randomUUID().toString()

    @JvmStatic
    @JvmOverloads
    fun trackViewerAction(
        action: StoryViewAction,
        ref: String,
        sourceType: StoriesController.SourceType,
        entry: StoryEntry?,
        positionInfo: StoryPositionInfo? = null,
        callback: ((Analytics.Event) -> Unit)? = null
    ) {
        val builder = Analytics.event("stories_viewer_action")
        // lowercase() without a locale argument is locale-independent in Kotlin.
        builder.put("action", action.toString().lowercase())
        put(builder, ref, sourceType, entry, positionInfo)
        // Runs after the common fields are put and before sending, so the callback can add fields
        // or overwrite them.
        callback?.invoke(builder)
        builder.send()
    }

    @JvmStatic
    fun trackStoryView(
        entry: StoryEntry,
        ref: String,
        sourceType: StoriesController.SourceType,
        positionInfo: StoryPositionInfo?,
        currentTimeMs: Long
    ) {
        val builder = Analytics.event("stories_view")
        put(builder, ref, sourceType, entry, positionInfo)
        // view_time is the time the caller passes, in milliseconds.
        builder.put("view_time", currentTimeMs)
        builder.send()
    }

    /** The viewer's action on the story that `params` name; without them, the action alone. */
    @JvmStatic
    @JvmOverloads
    fun trackAction(action: StoryViewAction, params: StoryViewAnalyticsParams?, callback: ((Analytics.Event) -> Unit)? = null) {
        if (params != null) {
            // A missing ref is reported as "unknown".
            trackViewerAction(action, params.ref ?: "unknown", params.sourceType, params.entry, params.positionInfo, callback)
        } else {
            // Without params only the action goes out, with no ref, source, story or position.
            val builder = Analytics.event("stories_viewer_action")
            builder.put("action", action.toString().lowercase())
            callback?.invoke(builder)
            builder.send()
        }
    }

    private fun put(builder: Analytics.Event, ref: String, sourceType: StoriesController.SourceType, entry: StoryEntry?,
                    positionInfo: StoryPositionInfo?) {
        builder.put("ref", ref)
        builder.put("source", sourceType.trackingName)
        // owner_id and story_id are put even when entry is null, as null values.
        builder.put("owner_id", entry?.ownerId)
        builder.put("story_id", entry?.id)
        // An empty track code is left out rather than sent empty.
        entry?.trackCode?.takeIf { it.isNotEmpty() }?.let { builder.put("track_code", it) }
        // Positions are sent only when known.
        positionInfo?.let {
            builder.put("author_position", it.authorPosition)
            builder.put("story_position", it.storyPosition)
        }
    }
}
