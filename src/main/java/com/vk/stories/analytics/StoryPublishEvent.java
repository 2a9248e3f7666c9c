package com.vk.stories.analytics;

/**
 * The steps of making a story that the camera reports.
 */
public enum StoryPublishEvent {
    /**
     * Reordering changes each constant's ordinal; renaming changes its name().
     */
    CLOSE_CAMERA,
    LIGHT_ON,
    LIGHT_OFF
}
