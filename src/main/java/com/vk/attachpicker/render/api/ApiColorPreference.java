package com.vk.attachpicker.render.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.vk.attachpicker.Picker;
import com.vtosters.lite.auth.VKAccountManager;

/**
 * The editor's stored filter values, such as the size of a filter's lookup table once it is ready;
 * a value may be kept for the signed-in user only.
 */
public final class ApiColorPreference {
    private ApiColorPreference() {}

    private static SharedPreferences prefs() {
        return Picker.getContext().getSharedPreferences("editor_filters", Context.MODE_PRIVATE);
    }

    private static String key(String key, boolean perUser) {
        // A per-user key gets the current user id in front, e.g. uid 42 and "lut_mono" give
        // "42_lut_mono".
        return perUser ? VKAccountManager.getCurrent().getUid() + "_" + key : key;
    }

    public static int getInt(String key, int defaultValue, boolean perUser) {
        // A null key reads as the default without touching the preferences.
        return key == null ? defaultValue : prefs().getInt(key(key, perUser), defaultValue);
    }

    public static void putInt(String key, int value, boolean perUser) {
        prefs().edit().putInt(key(key, perUser), value).apply();
    }
}
