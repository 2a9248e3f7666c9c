/*
 * Builds an apps.clearRecents request, adding platform only when one is given.
 */
package com.vk.api.apps

import com.vk.api.base.BooleanApiRequest

class AppsClearRecents(platform: String? = null) : BooleanApiRequest("apps.clearRecents") {
    init {
        if (platform != null) {
            addParam("platform", platform)
        }
    }
}
