/*
 * When told that friend requests are seen, it refreshes the notification counters and sets the
 * friend-request menu count to zero.
 */
package com.vk.friends

import com.vk.notifications.NotificationsFragment
import com.vtosters.lite.MenuCountersState

import io.reactivex.functions.Consumer

internal object RequestsSeenConsumer : Consumer<Boolean> {
    override fun accept(t: Boolean?) {
        NotificationsFragment.updateCounters()
        MenuCountersState.setFriendRequestsCount(0)
    }
}
