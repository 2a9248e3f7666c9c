/*
 * Builds and sends analytics events for story viewing, navigation, question stickers, hashtags,
 * mentions, sticker search and story links. Most methods create a named event with
 * Analytics.event, put key/value pairs on it and call send; others hand off to
 * StoryAnalytics.trackAction or trackViewerAction. Navigation tracking does three steps in order:
 * it sends its own event, calls StoriesController.onViewAction when an entry is present, then
 * forwards to StoryAnalytics. Enum values are turned into event strings by lowercasing their names
 * with the default locale. The object keeps no state of its own; each call builds a fresh builder.
 */
package com.vk.attachpicker.fragment

import com.vk.core.util.DeviceState
import com.vk.dto.stories.model.StoryEntry
import com.vk.dto.stories.model.StoryQuestionEntry
import com.vk.dto.stories.model.StoryViewAction
import com.vk.dto.stories.model.clickable.ClickableHashtag
import com.vk.dto.stories.model.clickable.ClickableMention
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.SchemeStatEx
import com.vk.stories.StoriesController
import com.vk.stories.analytics.StoryAnalytics
import com.vk.stories.analytics.StoryPositionInfo
import com.vk.stories.analytics.StoryViewAnalyticsParams
import com.vtosters.lite.data.Analytics
import com.vtosters.lite.data.Analytics.Event as AnalyticsBuilder
import java.util.Locale

object StoryReporter {

    enum class Gesture {
        TAP,
        SWIPE
    }

    enum class Action {
        OPEN_CAMERA,
        SEND_MESSAGE
    }

    enum class AttachType {
        PHOTO,
        VIDEO,
        STORY
    }

    /**
     * In trackViewingStart these names are lowercased to form the "source" value, so renaming a
     * constant changes the string that is reported.
     */
    enum class PreloadSource {
        PREVIOUS_STORY,
        PREVIOUS_AUTHOR,
        NEXT_STORY,
        NEXT_AUTHOR,
        REPLY_STORY,
        NEWS,
        DISCOVER,
        REPLIES_LIST,
        PROFILE,
        NARRATIVE_SNIPPET,
        NARRATIVE_STORY,
        NARRATIVE_RECOMMENDATIONS,
        NARRATIVE_LINK,
        NARRATIVE_SECTION,
        FAVE,
        LINK,
        QUESTION_STORY,
        LIST_MIDDLE,
        ARCHIVE,
        IM_DIALOGS_LIST,
        IM_MSG_LIST,
        IM_DIALOG_HEADER,
        PLACE_STORY_LIST,
        SEARCH_STORY_LIST;

        companion object {
            /**
             * The when is exhaustive over SourceType with no else branch, so adding a SourceType
             * constant stops compilation until it is mapped here. LIST becomes NEWS and SNIPPET
             * becomes LINK; the other cases map to the same-named constant.
             */
            fun toPreloadSource(type: StoriesController.SourceType) = when (type) {
                StoriesController.SourceType.LIST -> NEWS
                StoriesController.SourceType.SNIPPET -> LINK
                StoriesController.SourceType.PROFILE -> PROFILE
                StoriesController.SourceType.REPLIES_LIST -> REPLIES_LIST
                StoriesController.SourceType.REPLY_STORY -> REPLY_STORY
                StoriesController.SourceType.DISCOVER -> DISCOVER
                StoriesController.SourceType.NARRATIVE_SNIPPET -> NARRATIVE_SNIPPET
                StoriesController.SourceType.NARRATIVE_STORY -> NARRATIVE_STORY
                StoriesController.SourceType.NARRATIVE_RECOMMENDATIONS -> NARRATIVE_RECOMMENDATIONS
                StoriesController.SourceType.NARRATIVE_LINK -> NARRATIVE_LINK
                StoriesController.SourceType.NARRATIVE_SECTION -> NARRATIVE_SECTION
                StoriesController.SourceType.FAVE -> FAVE
                StoriesController.SourceType.LIST_MIDDLE -> LIST_MIDDLE
                StoriesController.SourceType.ARCHIVE -> ARCHIVE
                StoriesController.SourceType.IM_DIALOGS_LIST -> IM_DIALOGS_LIST
                StoriesController.SourceType.IM_MSG_LIST -> IM_MSG_LIST
                StoriesController.SourceType.IM_DIALOG_HEADER -> IM_DIALOG_HEADER
                StoriesController.SourceType.QUESTION_STORY -> QUESTION_STORY
                StoriesController.SourceType.SEARCH_STORY_LIST -> SEARCH_STORY_LIST
                StoriesController.SourceType.PLACE_STORY_LIST -> PLACE_STORY_LIST
            }
        }
    }

    @JvmStatic
    fun trackViewingStart(source: PreloadSource?, entry: StoryEntry, startTime: Long) {
        // Elapsed time since startTime, for example started at 1000 and now 1250 gives a time of
        // 250 ms.
        val delta = System.currentTimeMillis() - startTime
        // A null source or a negative delta (startTime later than the current clock) skips the
        // event entirely rather than sending it without a source or with a negative time.
        if (source != null && delta >= 0) {
            val builder = Analytics.event("stories_viewing_start_time")
            builder.put("owner_id", entry.ownerId)
            builder.put("story_id", entry.id)
            builder.put("time", delta)
            // For example, NARRATIVE_LINK is sent as "narrative_link".
            builder.put("source", source.toString().lowercase(Locale.getDefault()))
            builder.put("internet_type", DeviceState.internetType)
            // track_code is added only when it is non-null and non-empty, so the key is absent
            // otherwise.
            if (!entry.trackCode.isNullOrEmpty()) {
                builder.put("track_code", entry.trackCode)
            }
            builder.send()
        }
    }

    @JvmStatic
    fun trackNavigation(
        action: StoryViewAction,
        sourceType: StoriesController.SourceType,
        entry: StoryEntry?,
        positionInfo: StoryPositionInfo?,
        ref: String?
    ) {
        // Same as the callback variant with no callback; ref is passed through and may still be
        // null.
        trackNavigationWithCallback(action, sourceType, entry, positionInfo, ref, null)
    }

    @JvmStatic
    fun trackNavigationWithCallback(
        action: StoryViewAction,
        sourceType: StoriesController.SourceType,
        entry: StoryEntry?,
        positionInfo: StoryPositionInfo?,
        refExt: String?,
        callback: ((AnalyticsBuilder) -> Unit)?
    ) {
        // LIST and SNIPPET are reported as "feed" and "link" here. This differs from
        // PreloadSource.toPreloadSource, which maps LIST to NEWS, so the same source can carry
        // different strings in different events.
        val trackerSourceType = when (sourceType) {
            StoriesController.SourceType.LIST -> "feed"
            StoriesController.SourceType.SNIPPET -> "link"
            else -> sourceType.trackingName
        }

        val builder = Analytics.event("stories_viewer_navigation")
        // entry is nullable, so owner_id and story_id are passed as null when no story is known.
        builder.put("owner_id", entry?.ownerId)
        builder.put("story_id", entry?.id)
        builder.put("action", action.toString().lowercase(Locale.getDefault()))
        builder.put("source", trackerSourceType)
        entry?.trackCode?.takeIf { it.isNotEmpty() }?.let {
            builder.put("track_code", entry?.trackCode)
        }
        builder.send()

        // The controller is notified only when there is an entry, and only after the navigation
        // event has been sent.
        entry?.let { StoriesController.onViewAction(action, it) }

        // A missing ref is reported to StoryAnalytics as "unknown".
        val ref = refExt ?: "unknown"
        // The optional callback goes straight to StoryAnalytics, which receives the same action,
        // source and position.
        StoryAnalytics.trackViewerAction(
            action,
            ref,
            sourceType,
            entry,
            positionInfo,
            callback
        )
    }

    @JvmStatic
    fun trackHashtagClick(hashtag: ClickableHashtag) {
        val builder = Analytics.event("story_hashtag")
        builder.put("action", "click")
        // A null style is sent as an empty string, so the style key is always present.
        builder.put("style", hashtag.style ?: "")
        builder.put("text", hashtag.hashtag)
        builder.send()
    }

    @JvmStatic
    fun trackMentionClick(mention: ClickableMention) {
        val builder = Analytics.event("story_mention")
        builder.put("action", "click")
        builder.put("style", mention.style ?: "")
        builder.send()
    }

    @JvmStatic
    fun trackViewDuration(
        sourceType: StoriesController.SourceType,
        entry: StoryEntry,
        positionInfo: StoryPositionInfo?,
        refExt: String?,
        currentTimeMs: Long
    ) {
        // Only resolves the ref default, then forwards everything, including currentTimeMs, to
        // StoryAnalytics.trackStoryView.
        val ref = refExt ?: "unknown"
        StoryAnalytics.trackStoryView(
            entry,
            ref,
            sourceType,
            positionInfo,
            currentTimeMs
        )
    }

    @JvmStatic
    fun trackQuestionComment(sourceType: StoriesController.SourceType, screen: String?, ref: String?) {
        val builder = Analytics.event("story_question")
        // The action is put as the enum value itself, whereas trackNavigation lowercases its
        // action name first.
        builder.put("action", StoryViewAction.COMMENT_SEND)
        builder.put("nav_screen", screen)
        builder.put("ref", ref)
        builder.put("source", sourceType.trackingName)
        builder.send()
    }

    /**
     * Shared helper for stories_questions_actions events that carry only an action key; the
     * no-argument tracking methods further down call it with fixed action strings.
     */
    private fun trackQuestionsAction(action: String) {
        val builder = Analytics.event("stories_questions_actions")
        builder.put("action", action)
        builder.send()
    }

    @JvmStatic
    fun trackStickerSearchClick(query: String, resultPosition: Int) {
        val builder = Analytics.event("search_sticker_click")
        builder.put("query", query)
        builder.put("sticker_search_position", resultPosition)
        builder.send()
    }

    @JvmStatic
    fun trackStickerSearch(query: String, stickersCount: Int, gifCount: Int) {
        val builder = Analytics.event("search_sticker")
        builder.put("query", query)
        builder.put("result_size", stickersCount)
        builder.put("gif_result_size", gifCount)
        builder.send()
    }

    @JvmStatic
    fun trackGifStickerSelected(id: String, query: String?) {
        val builder = Analytics.event("gif_sticker_selected")
        builder.put("session_id", StoryAnalytics.sessionId)
        builder.put("gif_sticker_id", id)
        builder.put("search_query", query)
        builder.send()
    }

    @JvmStatic
    fun trackShareButtonClick(isAnonymous: Boolean) {
        // Uses the same event name as trackQuestionsAction but adds is_anonymous, so it builds the
        // event itself.
        val builder = Analytics.event("stories_questions_actions")
        builder.put("action", "share_btn")
        builder.put("is_anonymous", if (isAnonymous) "anonymous" else "public")
        builder.send()
    }

    @JvmStatic
    fun trackQuestionReply(isPublic: Boolean, isOwner: Boolean, params: StoryViewAnalyticsParams?) {
        // The checks run in order and isPublic wins. isPublic=true with isOwner=true gives
        // QUESTION_REPLY_PUBLIC, isOwner alone gives QUESTION_REPLY_ANONYMOUS, and neither gives
        // QUESTION_REPLY.
        val actionType = when {
            isPublic -> StoryViewAction.QUESTION_REPLY_PUBLIC
            isOwner -> StoryViewAction.QUESTION_REPLY_ANONYMOUS
            else -> StoryViewAction.QUESTION_REPLY
        }
        StoryAnalytics.trackAction(actionType, params)
    }

    @JvmStatic
    fun trackShareAction() = trackQuestionsAction("share_action")

    @JvmStatic
    fun trackHashtagSearch(hashtag: ClickableHashtag) {
        // Same event and fields as trackHashtagClick; only the action value "search" distinguishes
        // the two.
        val builder = Analytics.event("story_hashtag")
        builder.put("action", "search")
        builder.put("style", hashtag.style ?: "")
        builder.put("text", hashtag.hashtag)
        builder.send()
    }

    @JvmStatic
    fun trackMentionProfile(mention: ClickableMention) {
        val builder = Analytics.event("story_mention")
        builder.put("action", "profile")
        builder.put("style", mention.style ?: "")
        builder.send()
    }

    @JvmStatic
    fun trackChangeAnonymity() = trackQuestionsAction("change_anonymity")

    @JvmStatic
    fun trackAttach() = trackQuestionsAction("attach")

    @JvmStatic
    fun trackBanAction() = trackQuestionsAction("ban_action")

    @JvmStatic
    fun trackEditButton() = trackQuestionsAction("edit_button")

    @JvmStatic
    fun trackGoBack() = trackQuestionsAction("go_back")

    @JvmStatic
    fun trackMessageAction() = trackQuestionsAction("message_action")

    @JvmStatic
    fun trackShowAll() = trackQuestionsAction("show_all")

    @JvmStatic
    fun trackClick() = trackQuestionsAction("click")

    @JvmStatic
    fun trackEditText() = trackQuestionsAction("edit_text")

    fun trackUploadScreenClick() {
        Analytics.event("stories_upload_screen_clicked").send()
    }

    fun trackMessagesStoryExperiment(
        action: Action,
        attachType: AttachType,
        gesture: Gesture,
        messagePeerId: Int
    ) {
        val builder = Analytics.event("messages_story_experiment")
        // Each enum is lowercased, for example OPEN_CAMERA, PHOTO and TAP become "open_camera",
        // "photo" and "tap". source_camera is always "messages".
        builder.put("action", action.toString().lowercase(Locale.getDefault()))
        builder.put("attach_type", attachType.toString().lowercase(Locale.getDefault()))
        builder.put("peer_id", messagePeerId)
        builder.put("gesture", gesture.toString().lowercase(Locale.getDefault()))
        builder.put("source_camera", "messages")
        builder.send()
    }

    fun trackLinkView(entry: StoryEntry) {
        val builder = Analytics.event("story_link_view")
        builder.put("story_id", entry.id)
        builder.put("owner_id", entry.ownerId)
        // As in the other story events, track_code is put only when it is non-empty.
        entry.trackCode?.takeIf { it.isNotEmpty() }?.let {
            builder.put("track_code", entry.trackCode)
        }
        builder.send()
    }

    fun trackLinkClick(entry: StoryEntry, sourceType: StoriesController.SourceType) {
        // The ref is fixed to the story viewer screen, and no position info or callback is passed,
        // unlike trackNavigationWithCallback.
        StoryAnalytics.trackViewerAction(
            StoryViewAction.LINK_CLICK,
            SchemeStatEx.toRef(SchemeStat.EventScreen.STORY_VIEWER),
            sourceType,
            entry
        )
    }

    fun trackQuestionOptions(actionType: StoryViewAction, entry: StoryQuestionEntry, params: StoryViewAnalyticsParams?) {
        // The lambda adds question fields to the builder that StoryAnalytics builds for the
        // action; question_author_id is put only when the entry has a profile.
        StoryAnalytics.trackAction(actionType, params) { builder ->
            entry.profile?.let { builder.put("question_author_id", it.id) }
            builder.put("question_id", entry.questionId)
        }
    }

    fun trackShowAllQuestions(params: StoryViewAnalyticsParams?) {
        StoryAnalytics.trackAction(StoryViewAction.QUESTION_SHOW_ALL, params)
    }

    fun trackLinkSwipe(entry: StoryEntry, sourceType: StoriesController.SourceType) {
        // Same call shape as trackLinkClick, differing only in the LINK_SWIPE action.
        StoryAnalytics.trackViewerAction(
            StoryViewAction.LINK_SWIPE,
            SchemeStatEx.toRef(SchemeStat.EventScreen.STORY_VIEWER),
            sourceType,
            entry
        )
    }

    /**
     * Audio comment send and start go through StoryAnalytics.trackAction with the caller's params,
     * which may be null.
     */
    fun trackAudioCommentSend(params: StoryViewAnalyticsParams?) {
        StoryAnalytics.trackAction(StoryViewAction.COMMENT_AUDIO_SEND, params)
    }

    fun trackAudioCommentStart(params: StoryViewAnalyticsParams?) {
        StoryAnalytics.trackAction(StoryViewAction.COMMENT_AUDIO_START, params)
    }
}
