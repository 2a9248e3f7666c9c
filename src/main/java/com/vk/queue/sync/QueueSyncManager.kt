package com.vk.queue.sync

/** Subscriptions to server event queues; the messages engine holds one, with none subscribed yet. */
class QueueSyncManager
