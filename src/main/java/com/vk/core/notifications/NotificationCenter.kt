package com.vk.core.notifications

/**
 * In-app event bus: a listener added for an event id hears each notification sent under that id,
 * in the order of adding, on the sender's thread.
 */
class NotificationCenter {
    private val listeners = LinkedHashMap<Int, MutableList<NotificationListener<*>>>()

    @Synchronized
    fun addListener(eventId: Int, listener: NotificationListener<*>) {
        val list = listeners.getOrPut(eventId) { ArrayList() }
        // Adding the same listener twice for one id keeps one entry, so it hears each notification
        // once.
        if (listener !in list) list.add(listener)
    }

    /** Takes the listener off every event id it was added for. */
    @Synchronized
    fun removeListener(listener: NotificationListener<*>) {
        listeners.values.forEach { it.remove(listener) }
    }

    @Suppress("UNCHECKED_CAST")
    fun sendNotification(eventId: Int, arg: Int = 0, obj: Any? = null) {
        // A copy, so that a listener may add or remove listeners while it is told.
        val targets = synchronized(this) { listeners[eventId]?.toList() } ?: return
        // The listener's type is not checked. Senders must pass an obj of the type the listeners
        // of that id expect, or the failure shows up inside the listener.
        targets.forEach { (it as NotificationListener<Any>).onNotification(eventId, arg, obj) }
    }

    companion object {
        /**
         * One center for the whole process, so senders and listeners meet without passing it
         * around.
         */
        private val instance = NotificationCenter()

        @JvmStatic
        fun getInstance(): NotificationCenter = instance
    }
}
