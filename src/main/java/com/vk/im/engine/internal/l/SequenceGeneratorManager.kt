package com.vk.im.engine.internal.l

import java.util.concurrent.atomic.AtomicInteger

/** Hands out the engine's local ids of messages and attaches, one sequence for both. */
class SequenceGeneratorManager {
    private val last = AtomicInteger()

    /**
     * The first id is 1, leaving 0 for "none". The counter is atomic, so threads do not share an
     * id.
     */
    fun nextLocalId() = last.incrementAndGet()
}
