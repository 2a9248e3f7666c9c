package com.vk.core.events

/** An event of [profileBus]; [type] tells its kind (0 a subscription changed, 2 an invitation answered, 4 an invitation's status changed). */
abstract class ProfileEvent(val type: Int)
