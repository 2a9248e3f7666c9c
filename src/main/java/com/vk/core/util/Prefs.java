/*
 * Named accessors over Preference for a few values in the "default_prefs" and
 * "notifications_prefs" stores: doze-mode on and off timestamps, a story-permission flag, a token,
 * the do-not-disturb end time, the last notification time and a notification id counter.
 */
package com.vk.core.util;

import androidx.annotation.Nullable;

import com.vk.core.preference.Preference;

public final class Prefs {

    public static long getDozeModeOffTimestamp() {
        return Preference.getLong("default_prefs", "doze_mode_of_ts");
    }

    public static boolean isStoryPermissionRequested() {
        return Preference.getBoolean("default_prefs", "story_permission_requested", false);
    }

    public static void setGetAwayToken(@Nullable String token) {
        Preference.putString("default_prefs", "get_away_token", token);
    }

    public static void markStoryPermissionRequested() {
        Preference.putBoolean("default_prefs", "story_permission_requested", true);
    }

    public static long getDozeModeOnTimestamp() {
        return Preference.getLong("default_prefs", "doze_mode_on_ts");
    }

    public static void updateDozeMode(boolean isDozeModeOn) {
        // Stamps the current time under the on or the off key, so comparing the two stored
        // timestamps shows which transition happened last.
        String key = isDozeModeOn ? "doze_mode_on_ts" : "doze_mode_of_ts";
        Preference.putLong("default_prefs", key, TimeUtils.getCurrentTime());
    }

    public static void setDndEnd(long dndEnd) {
        Preference.putLong("notifications_prefs", "dnd_end", dndEnd);
    }

    public static long getLastNotificationTimestamp() {
        return Preference.getLong("notifications_prefs", "last_notification_timestamp");
    }

    public static void setLastNotificationTimestamp(long value) {
        Preference.putLong("notifications_prefs", "last_notification_timestamp", value);
    }

    public static long getDndEnd() {
        return Preference.getLong("notifications_prefs", "dnd_end");
    }

    /**
     * Returns the stored counter and stores that value plus one. A stored 0 is bumped first, so
     * the first call returns 1 and stores 2, and the next returns 2 and stores 3. The long is
     * narrowed to int on return.
     */
    public static int nextNotificationId() {

        long idPrefKey = Preference.getLong("notifications_prefs", "notifications_unique_id");
        // Zero is never handed out as a notification id
        if (idPrefKey == 0) idPrefKey++;
        Preference.putLong("notifications_prefs", "notifications_unique_id", idPrefKey + 1);
        return (int) idPrefKey;
    }
}
