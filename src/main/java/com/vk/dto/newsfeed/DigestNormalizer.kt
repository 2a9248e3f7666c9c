package com.vk.dto.newsfeed

import com.vk.dto.newsfeed.entries.Digest

/** Puts a digest's big items ahead of the small ones, each group in the server's order. */
object DigestNormalizer {

    /**
     * sortedByDescending is stable: true sorts before false, and each group keeps its input order.
     */
    fun normalize(items: List<Digest.DigestItem>): List<Digest.DigestItem> = items.sortedByDescending { it.isBig }
}
