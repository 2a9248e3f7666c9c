package com.vk.music.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.core.util.AppContextHolder;

/**
 * The music player's debug switches, kept in shared preferences of their own; both are off until
 * set.
 */
public final class MusicPrefs {
    /**
     * volatile makes the double-checked lazy init publish a fully built instance to other threads.
     */
    private static volatile MusicPrefs instance;

    private final SharedPreferences prefs;

    private MusicPrefs(Context context) {
        prefs = context.getSharedPreferences("music_prefs", Context.MODE_PRIVATE);
    }

    public static MusicPrefs getInstance() {
        if (instance == null) {
            synchronized (MusicPrefs.class) {
                if (instance == null) {
                    // The application context, so the singleton holds on to no activity.
                    instance = new MusicPrefs(AppContextHolder.appContext);
                }
            }
        }
        return instance;
    }

    public boolean isImmediateSendAnalyticsEnabled() {
        return prefs.getBoolean("immediate_send_analytics", false);
    }

    public boolean isWriteLogsEnabled() {
        return prefs.getBoolean("write_logs", false);
    }
}
