package com.vk.notifications

import com.vk.core.fragments.FragmentImpl
import com.vtosters.lite.MenuCounterUpdater

/** The notifications screen's entry points: its counters are shown again after a change. */
class NotificationsFragment : FragmentImpl() {
    companion object {
        /** Something the notifications count (such as a friend request) was answered. */
        @JvmStatic
        fun requestUpdate() = MenuCounterUpdater.update()

        @JvmStatic
        fun updateCounters() = MenuCounterUpdater.update()
    }
}
