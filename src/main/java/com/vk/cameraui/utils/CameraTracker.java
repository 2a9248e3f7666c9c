package com.vk.cameraui.utils;

import com.vk.stories.analytics.StoryPublishEvent;
import com.vtosters.lite.data.Analytics;

/**
 * Reports what happens on the camera screen, with the screen it was opened from.
 */
public class CameraTracker {

    /**
     * The screen the camera was opened from, sent as "ref" with every event.
     */
    private final String ref;
    public CameraTracker(String ref) {
        this.ref = ref;
    }

    public void track(StoryPublishEvent event) {
        // The event's enum name, in lower case, becomes the action.
        Analytics.event("story_camera").put("action", event.name().toLowerCase()).put("ref", ref).send();
    }

    public void onPreviewStarted() {
        // Uses the same event name as track, so preview starts sit among the other actions.
        Analytics.event("story_camera").put("action", "preview_started").put("ref", ref).send();
    }

    /** The camera's layout changed; nothing is reported of it. */
    public void onLayoutChanged() {
    }
}
