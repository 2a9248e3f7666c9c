package com.vk.friends.utils

import com.vtosters.lite.R

/** Helpers of the friends lists. */
object FriendsUtils {
    /**
     * The icon of a user's [online] state as the API gives it: 0 is offline (no icon), 1 online
     * from the web, any other value online from a phone.
     */
    @JvmStatic
    fun getOnlineIcon(online: Int): Int? = when (online) {
        0 -> null
        // Only exactly 1 counts as web. Values such as 2, 7 or a negative number all count as
        // phone.
        1 -> R.drawable.ic_status_desktop_online_16
        else -> R.drawable.ic_status_online_16
    }
}
