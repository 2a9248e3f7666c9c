package com.vk.im.engine.internal;

/** What ids the engine accepts. */
public final class Validation {
    private Validation() {
    }

    /** A dialog id: a user, a chat, a community or an email, never 0. */
    public static boolean isValid(int dialogId) {
        return dialogId != 0;
    }

    public static boolean isValidLocalId(int localId) {
        // Local ids come from the sequence, which starts at 1, so 0 means none yet.
        return localId > 0;
    }

    /**
     * Communities are keyed by negative ids, so only 0 is rejected.
     */
    public static boolean isValidGroupId(int groupId) {
        return groupId != 0;
    }
}
