package com.vk.newsfeed.controllers

import com.vk.core.notifications.NotificationCenter

/** The feeds' shared parts: the notification center that carries the feeds' events. */
object NewsfeedController {
    @JvmStatic
    val notificationCenter: NotificationCenter
        get() = NotificationCenter.getInstance()
}
