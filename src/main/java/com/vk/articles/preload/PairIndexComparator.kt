/*
 * Orders pairs ascending by their Int first value; the String is ignored.
 */
package com.vk.articles.preload

import kotlin.Comparator

internal object PairIndexComparator : Comparator<Pair<Int, String>> {
    override fun compare(p1: Pair<Int, String>, p2: Pair<Int, String>): Int {
        return p1.first.compareTo(p2.first)
    }
}
