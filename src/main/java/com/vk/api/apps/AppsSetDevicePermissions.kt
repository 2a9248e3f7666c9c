/*
 * Sets one device permission of an app for the device id from ApiConfig. The request expects a
 * boolean result.
 */
package com.vk.api.apps

import com.vk.api.base.ApiConfig
import com.vk.api.base.BooleanApiRequest

class AppsSetDevicePermissions(appId: Int, name: String, value: Boolean = true) : BooleanApiRequest("apps.setDevicePermissions") {
    init {
        addIntParam("app_id", appId)
        addParam("device_id", ApiConfig.config.getDeviceId())
        addParam("name", name)
        // The flag is sent as the literal text "true" or "false".
        addParam("value", if (value) "true" else "false")
    }
}
