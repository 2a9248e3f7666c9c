/*
 * Looks up the SharedPreferences file by name on the app context at each call, with no caching in
 * this object. Every write goes through apply(), so the new value is readable at once while the
 * disk write happens later and its failure is not reported to the caller.
 */
package com.vk.core.preference

import android.content.Context
import android.content.SharedPreferences
import com.vk.core.util.AppContextHolder

/**
 * Key-value settings in named preference files. Reads of a missing key give the default.
 */
@Suppress("DEPRECATION")
object Preference {

    @JvmStatic
    fun getDefault(): SharedPreferences =
        android.preference.PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    @JvmStatic
    fun getPreferences(name: String): SharedPreferences =
        AppContextHolder.context.getSharedPreferences(name, Context.MODE_PRIVATE)

    @JvmStatic
    fun clear(name: String) {
        getPreferences(name).edit().clear().apply()
    }

    @JvmStatic
    fun remove(name: String, key: String) {
        getPreferences(name).edit().remove(key).apply()
    }

    /**
     * A key stored with another type makes the platform getter throw ClassCastException rather
     * than return the default.
     */
    @JvmStatic
    @JvmOverloads
    fun getBoolean(name: String, key: String, defValue: Boolean = false): Boolean =
        getPreferences(name).getBoolean(key, defValue)

    @JvmStatic
    fun putBoolean(name: String, key: String, value: Boolean) {
        getPreferences(name).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun setBoolean(name: String, key: String, value: Boolean) = putBoolean(name, key, value)

    @JvmStatic
    @JvmOverloads
    fun getLong(name: String, key: String, defValue: Long = 0L): Long = getPreferences(name).getLong(key, defValue)

    @JvmStatic
    fun putLong(name: String, key: String, value: Long) {
        getPreferences(name).edit().putLong(key, value).apply()
    }

    /**
     * The elvis guards the platform's nullable return, so callers always get a non-null String.
     */
    @JvmStatic
    @JvmOverloads
    fun getString(name: String, key: String, defValue: String = ""): String =
        getPreferences(name).getString(key, defValue) ?: defValue

    @JvmStatic
    fun putString(name: String, key: String, value: String?) {
        // A null value removes the key, so a later getString returns the default.
        getPreferences(name).edit().putString(key, value).apply()
    }

    fun store(name: String, key: String, value: String) = putString(name, key, value)

    fun load(name: String, key: String, defValue: String = ""): String = getString(name, key, defValue)
}
