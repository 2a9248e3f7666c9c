/*
 * Saves the most recent activity screen and the time it was saved to preferences, and reads each
 * value back once. Both readers delete their key after reading, so a second call no longer finds
 * the stored value.
 */
package com.vk.core.ui.tracking.internal

import com.vk.core.preference.Preference
import com.vk.core.ui.v.UiTrackingScreen
import com.vk.core.ui.tracking.UiTrackingScreenFactory
import com.vk.stat.time.DefaultTimeProvider
import com.vk.stat.scheme.SchemeStat.EventScreen
import com.vk.stat.scheme.SchemeStatEx

object UiTrackingStorage {

    private const val FILE_NAME = "ui_tracking_pref"
    private const val KEY_ACTIVITY_SCREEN = "last_activity_screen"
    private const val KEY_ACTIVITY_TIMESTAMP = "last_activity_timestamp"

    fun saveActivity(screen: UiTrackingScreen) {
        val time = DefaultTimeProvider().currentTime()
        Preference.putLong(FILE_NAME, KEY_ACTIVITY_TIMESTAMP, time)
        // The name is stored uppercased so restoreLastScreen can try matching it to an EventScreen
        // constant with valueOf.
        val screenName = SchemeStatEx.screenName(screen.screen).toUpperCase()
        Preference.putString(FILE_NAME, KEY_ACTIVITY_SCREEN, screenName)
    }

    fun restoreLastScreen(): UiTrackingScreen {
        val name = Preference.getString(FILE_NAME, KEY_ACTIVITY_SCREEN)
        return try {
            UiTrackingScreen(EventScreen.valueOf(name))
        } catch (ignore: Throwable) {
            UiTrackingScreenFactory.createFor(name)
        } finally {
            Preference.remove(FILE_NAME, KEY_ACTIVITY_SCREEN)
        }
    }

    fun getLastActivityTimestamp(): Long {
        val time = Preference.getLong(FILE_NAME, KEY_ACTIVITY_TIMESTAMP)
        Preference.remove(FILE_NAME, KEY_ACTIVITY_TIMESTAMP)
        return time
    }
}
