/*
 * Long poll mode flags whose ids are distinct powers of two, so several can be combined as bits
 * without overlap.
 */
package com.vk.api.internal;

public enum LongPollMode {
    ATTACH_INFO(2),
    EXTENDED(8),
    PTS(32),
    ONLINE_PLATFORM(64),
    RANDOM_ID(128),
    RECEIVE_BUSINESS_NOTIFY(512);

    private final int id;

    LongPollMode(final int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }
}
