package com.vk.contacts

import android.preference.PreferenceManager
import com.vk.core.util.AppContextHolder

/** Whether the address book is kept in sync with the friends search (1: the user turned it on). */
object ContactsSyncUtils {
    private const val KEY = "contacts_sync_state"

    @JvmStatic
    fun setSyncState(state: Int) {
        // apply() writes in the background. The new value can be read at once.
        PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).edit().putInt(KEY, state).apply()
    }
}
