/*
 * Keeps an integer version in a private SharedPreferences file named prefsName, which is opened
 * lazily on first access. It reads 0 until a value has been saved.
 */
package com.vk.httpexecutor.core

import android.content.Context
import android.content.SharedPreferences

class HttpRequestExecutorPrefs(private val context: Context, private val prefsName: String) {

    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
    }

    var version: Int
        get() = prefs.getInt(PREF_VERSION, 0)
        set(value) {
            prefs.edit().putInt(PREF_VERSION, value).apply()
        }

    companion object {
        private const val PREF_VERSION = "pref_version"
    }
}
