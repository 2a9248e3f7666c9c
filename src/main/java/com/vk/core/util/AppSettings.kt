/*
 * Stores a few app values in the default Preference store: device id, system device id, and the
 * latest close and launch times. Each write goes through edit() and apply(), and each read passes
 * an empty-string default.
 */
package com.vk.core.util

import com.vk.core.preference.Preference

class AppSettings {

    private companion object {

        /* Ключи
        ________________________________________________________________________________________________________________*/
        private const val KEY_DEVICE_ID = "__device_id__"
        private const val KEY_SYSTEM_DEVICE_ID = "system_device_id"
        private const val KEY_LATEST_APP_CLOSE_TIME = "latest_app_close_time"
        private const val KEY_LATEST_APP_LAUNCH_TIME = "latest_app_launch_time"
    }

    private fun writeString(key: String, value: String) = Preference.getDefault().edit().putString(key, value).apply()
    private fun writeLong(key: String, value: Long) = Preference.getDefault().edit().putLong(key, value).apply()
    private fun readString(key: String, defValue: String): String? = Preference.getDefault().getString(key, defValue)

    fun setDeviceId(deviceId: String) = writeString(KEY_DEVICE_ID, deviceId)
    /**
     * A missing key returns the empty default, and !! throws if the store still yields null.
     */
    fun getDeviceId(): String = readString(KEY_DEVICE_ID, "")!!

    fun setSystemDeviceId(deviceId: String) = writeString(KEY_SYSTEM_DEVICE_ID, deviceId)

    fun getSystemDeviceId(): String = readString(KEY_SYSTEM_DEVICE_ID, "")!!

    /**
     * The close and launch times are only written here, as longs under their own keys.
     */
    fun setLatestAppCloseTime(timeMs: Long) = writeLong(KEY_LATEST_APP_CLOSE_TIME, timeMs)
    fun setLatestAppLaunchTime(timeMs: Long) = writeLong(KEY_LATEST_APP_LAUNCH_TIME, timeMs)
}
