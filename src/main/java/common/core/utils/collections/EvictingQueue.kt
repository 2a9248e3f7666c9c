package common.core.utils.collections

import java.util.ArrayDeque

/**
 * A queue that holds at most maxSize elements: adding to a full queue drops the oldest.
 */
class EvictingQueue<T>(private val maxSize: Int) {
    private val elements = ArrayDeque<T>(maxSize)

    @Synchronized
    fun add(element: T) {
        if (maxSize <= 0) return
        // Dropping the oldest before adding keeps size at most maxSize; with maxSize 3 holding a,
        // b, c, adding d leaves b, c, d.
        if (elements.size == maxSize) elements.removeFirst()
        elements.addLast(element)
    }

    @Synchronized
    override fun toString(): String = elements.toString()
}
