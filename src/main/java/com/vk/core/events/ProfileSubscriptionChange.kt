package com.vk.core.events

/** The user followed or stopped following a profile (a community's id is negative). */
class ProfileSubscriptionChange(val profileId: Int, val isSubscribed: Boolean) : ProfileEvent(0)
