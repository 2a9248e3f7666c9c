package com.vk.dto.user;

/** How long ago a user who hides their last visit was seen, as far as others may know. */
public enum InvisibleLastSeenStatus {
    /**
     * The constants run from most to least recent, with NONE last.
     */
    RECENTLY,
    LAST_WEEK,
    LAST_MONTH,
    LONG_AGO,
    NONE
}
