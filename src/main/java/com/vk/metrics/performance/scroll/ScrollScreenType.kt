package com.vk.metrics.performance.scroll

/**
 * The kind of screen whose list scrolls, for the scroll performance figures.
 */
enum class ScrollScreenType {
    CATALOG
}
