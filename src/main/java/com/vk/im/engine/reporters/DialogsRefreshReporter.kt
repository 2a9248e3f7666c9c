package com.vk.im.engine.reporters

import com.vk.log.L

/** Times the steps of one dialog-list refresh from the network, and logs them. */
class DialogsRefreshReporter(private val limit: Int) {
    private val times = LinkedHashMap<String, Long>()

    fun <R> measure(step: String, block: () -> R): R {
        val start = System.currentTimeMillis()
        try {
            return block()
        } finally {
            // In finally, so a step that throws is still timed. A repeated step name keeps only
            // its last time.
            times[step] = System.currentTimeMillis() - start
        }
    }

    fun report() {
        L.d("DialogsRefreshReporter", "limit=$limit", times)
    }
}
