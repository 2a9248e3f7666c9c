package com.vtosters.lite.upload

import java.util.concurrent.atomic.AtomicInteger

/** The uploads: each pending upload gets its own id. */
object Upload {
    private val lastId = AtomicInteger()

    /**
     * The first id is 1, and concurrent callers each get a different id.
     */
    @JvmStatic
    fun nextId(): Int = lastId.incrementAndGet()
}
