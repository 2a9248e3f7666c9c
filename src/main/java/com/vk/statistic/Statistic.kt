package com.vk.statistic

import com.vk.core.serialize.Serializer

/**
 * An ad that reports what happened to it (shown, loaded, clicked) by fetching the statistic URLs
 * given for each event type.
 */
interface Statistic {
    fun addStatistic(url: StatisticUrl)

    fun getStatisticByType(type: String): List<StatisticUrl>

    fun getStatisticCount(type: String): Int

    /** The URLs of one ad by event type, in the order they were added. */
    class StatisticList {
        private val urls = ArrayList<StatisticUrl>()

        /**
         * Every member locks the same list, so ads can be reported from several threads while the
         * list is read or written.
         */
        @Synchronized
        fun addStatistic(url: StatisticUrl) {
            urls.add(url)
        }

        /**
         * filter and count work on a snapshot taken under the lock; the returned list is new, so
         * callers may iterate it freely.
         */
        @Synchronized
        fun getStatisticByType(type: String): List<StatisticUrl> = urls.filter { it.type == type }

        @Synchronized
        fun getStatisticCount(type: String): Int = urls.count { it.type == type }

        @Synchronized
        fun writeStatistics(s: Serializer) {
            s.writeStreamParcelableList(urls)
        }

        @Synchronized
        fun readStatistics(s: Serializer) {
            // Read URLs are appended after any already held, not put in their place; a null list
            // adds nothing.
            s.readArrayList<StatisticUrl>(StatisticUrl::class.java.classLoader)?.let { urls.addAll(it) }
        }

        override fun toString(): String = urls.toString()
    }
}
