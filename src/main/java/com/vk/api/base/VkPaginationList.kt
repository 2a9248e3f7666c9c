package com.vk.api.base

/** One page of a list: its items, the list's total size, and whether more pages follow. */
data class VkPaginationList<T> @JvmOverloads constructor(
    val items: List<T> = emptyList(),
    val total: Int = 0,
    val hasMore: Boolean = false,
)
