/*
 * Builds the internal.getUserNotifications request. Its parameters come from device build data,
 * the JVM locale, the caller's arguments and a check of the app's own package flags.
 */
package com.vk.api.internal

import android.os.Build
import com.vk.api.base.ApiRequest
import common.core.model.ModelConfig
import common.core.utils.packages.PackageManagerHelper
import org.json.JSONObject

class InternalGetUserNotifications(appVersion: Int, adsDeviceId: String, connectionType: String, connectionSubtype: String, userOptions: String) : ApiRequest<JSONObject>("internal.getUserNotifications") {

    init {
        // Any exception while reading package info, such as a missing context or a null
        // applicationInfo hitting the !!, makes system report 0. Otherwise the lowest bit of the
        // flags decides it.
        val isSystemApp = try {
            val context = ModelConfig.callback.context
            val info = PackageManagerHelper.getPackageInfo(context.packageName, 0)
            info != null && (info.applicationInfo!!.flags and 1) == 1

        } catch (e: Exception) {
            false
        }

        // For SDK level 33 and release 13 this gives 33,13.
        val os = "${Build.VERSION.SDK_INT.toString()},${Build.VERSION.RELEASE.toString()}"

        this.stringParam("device", Build.MODEL)
        this.stringParam("vendor", Build.MANUFACTURER)
        this.stringParam("system", if (isSystemApp) "1" else "0")
        this.stringParam("os", os)
        this.intParam("app_version", appVersion)
        this.stringParam("locale", System.getProperty("user.language"))
        this.stringParam("ads_device_id", adsDeviceId)
        this.stringParam("fields", "photo_100,photo_50")
        this.intParam("extended", 1)
        this.intParam("photo_sizes", 1)
        this.stringParam("connection_type", connectionType)
        this.stringParam("connection_subtype", connectionSubtype)
        this.stringParam("user_options", userOptions)
        this.flagParam("network_changed")
    }
}
