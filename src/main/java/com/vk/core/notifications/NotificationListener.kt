package com.vk.core.notifications

/**
 * Hears the events of a NotificationCenter that it was added for: the event id, an int argument and
 * the event's object.
 */
interface NotificationListener<T> {
    /**
     * obj is what the sender passed, cast unchecked to T, and may be null.
     */
    fun onNotification(eventId: Int, arg: Int, obj: T?)
}
