package com.vk.stories;

import com.vk.dto.stories.model.StoryEntry;
import com.vk.dto.stories.model.StoryViewAction;

import java.util.Locale;

/**
 * Stories: where a story is opened from, and the events that story lists show.
 */
public final class StoriesController {

    /**
     * Holds only static members and is never instantiated.
     */
    private StoriesController() {
    }

    /** Whether stickers on a story can be tapped (the pack a sticker comes from, and the like). */
    public static boolean areClickableStickersEnabled() {
        // Post and poll stories follow this same flag, so turning it off disables all three.
        return com.vk.toggle.FeatureManager.isEnabled(com.vk.toggle.Features.Type.FEATURE_STORY_CLICKABLE_STICKERS);
    }

    /** Whether a wall post can be shared into a story: it stands there as a clickable post sticker. */
    public static boolean isPostStoriesEnabled() {
        return areClickableStickersEnabled();
    }

    /** Whether a poll can be put into a story: it stands there as a clickable poll sticker. */
    public static boolean isPollStoriesEnabled() {
        return areClickableStickersEnabled();
    }

    /**
     * The settings that the camera records a story with.
     */
    public static final class StorySettings {
    }

    /**
     * One shared instance; getStorySettings always returns it.
     */
    private static final StorySettings STORY_SETTINGS = new StorySettings();

    public static StorySettings getStorySettings() {
        return STORY_SETTINGS;
    }

    /**
     * The place a story was opened from, reported with viewing statistics.
     */
    public enum SourceType {
        LIST,
        LIST_MIDDLE,
        SNIPPET,
        PROFILE,
        REPLIES_LIST,
        REPLY_STORY,
        DISCOVER,
        NARRATIVE_SNIPPET,
        NARRATIVE_STORY,
        NARRATIVE_RECOMMENDATIONS,
        NARRATIVE_LINK,
        NARRATIVE_SECTION,
        FAVE,
        ARCHIVE,
        IM_DIALOGS_LIST,
        IM_MSG_LIST,
        IM_DIALOG_HEADER,
        QUESTION_STORY,
        SEARCH_STORY_LIST,
        PLACE_STORY_LIST;

        /** The name that the statistics give the place: the constant's name in lower case. */
        public String getTrackingName() {
            // Locale.US keeps the lower-casing the same on any device language; IM_DIALOGS_LIST
            // gives "im_dialogs_list".
            return name().toLowerCase(Locale.US);
        }
    }

    /**
     * A viewer's action on a story: viewing it marks it seen, as story lists then show it.
     */
    public static void onViewAction(StoryViewAction action, StoryEntry entry) {
        // Other actions leave seen as it is; nothing here ever resets it to false.
        if (action == StoryViewAction.VIEW_STORY) {
            // The entry is changed in place, so every list holding this object sees it seen.
            entry.seen = true;
        }
    }

    /**
     * A change that story lists show, such as a story seen or uploaded.
     */
    public static class StoriesEvent {
    }
}
