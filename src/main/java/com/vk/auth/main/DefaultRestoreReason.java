package com.vk.auth.main;

/**
 * The restore reason used when openRestore is called without one. It passes null to the base
 * constructor.
 */
public final class DefaultRestoreReason extends BaseRestoreReason {

    public static final DefaultRestoreReason INSTANCE = new DefaultRestoreReason();

    private DefaultRestoreReason() {
        super(null);
    }
}
