/*
 * Reads both settings from the MusicPrefs singleton on every call and caches nothing, so a
 * preference change shows on the next read.
 */
package com.vk.audioipc.communication.z;

import com.vk.music.prefs.MusicPrefs;

public final class SharedPreferencePlayerSettingsStorage implements PlayerSettingsStorage {

    @Override
    public boolean isImmediateAnalyticsEnabled() {
        return MusicPrefs.getInstance().isImmediateSendAnalyticsEnabled();
    }

    @Override
    public boolean isWriteLogsEnabled() {
        return MusicPrefs.getInstance().isWriteLogsEnabled();
    }
}
