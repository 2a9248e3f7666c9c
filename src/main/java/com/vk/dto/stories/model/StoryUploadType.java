/*
 * Lists the ways a story upload can be published.
 */
package com.vk.dto.stories.model;

public enum StoryUploadType {
    PUBLISH_WITH_RECEIVERS,
    PUBLISH_NOW,
    PUBLISH_TO_DIALOG
}
