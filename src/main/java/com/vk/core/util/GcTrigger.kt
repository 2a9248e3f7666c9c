package com.vk.core.util

/**
 * Asks the runtime for a collection before a large allocation, such as a full-size picture.
 */
object GcTrigger {
    fun trigger() {
        // Both calls are only requests; the runtime may delay or skip the collection.
        Runtime.getRuntime().gc()
        System.runFinalization()
    }
}
