package com.vk.api.base

import android.content.res.Resources
import com.vk.api.internal.ApiManager
import com.vk.api.sdk.VKApiConfig

/**
 * What requests need from the app: the manager they run through, built for the API host that the
 * "api.host" setting names, and the app's answers to a few questions.
 */
object ApiConfig {

    /** The API host, "host:port" (https) or a base url with its scheme; set by the start. */
    @JvmStatic
    @Volatile
    var apiHost: String? = System.getProperty("api.host")
        set(value) {
            field = value
            // A new host drops the manager, so the next getManager builds one for that host.
            manager = null
        }

    @JvmField
    var appSecret: String = ""

    @JvmField
    var config: Callback = Callback()

    @Volatile
    private var manager: ApiManager? = null

    @JvmStatic
    fun getManager(): ApiManager = manager ?: synchronized(this) {
        // Checked again under the lock, so two threads never build two managers. An unset host
        // throws here. The device id is lazy, so the callback is first asked when it is needed.
        manager ?: ApiManager(
            VKApiConfig(
                null, 0,
                requireNotNull(apiHost) { "The API host is not set (api.host)" },
                deviceId = lazy { config.getDeviceId() },
            )
        ).also { manager = it }
    }

    /** The app's side: the user, the device and what the user chose. */
    open class Callback {
        open fun getUserId(): Int = 0

        open fun getDeviceId(): String = ""

        open fun getDensity(): Float = Resources.getSystem().displayMetrics.density

        open fun shouldRequestContacts(): Boolean = false

        open fun useLocalNames(): Boolean = false
    }
}
