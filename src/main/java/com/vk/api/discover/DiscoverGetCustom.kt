package com.vk.api.discover

import com.vk.dto.discover.DiscoverIntent

/** A page of one custom discover category's blocks. */
class DiscoverGetCustom(startFrom: String?, intent: DiscoverIntent?, customId: String) :
    DiscoverGet(startFrom, intent, "discover.getCustom", customId) {

    init {
        // The custom id is sent as a parameter and also goes into the parsed container.
        putString("custom_id", customId)
    }
}
