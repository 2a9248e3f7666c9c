package com.vk.catalog2.core.w.e

/**
 * An event of a catalog screen that its statistics hear (a "show all" opened, recent items
 * cleared), as posted on the screen's events bus.
 */
interface CatalogAnalyticsEvent
