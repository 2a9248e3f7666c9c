package com.vk.catalog2.core.events.common

import com.vk.catalog2.core.blocks.actions.UIBlockActionClearRecents

/**
 * Event of a catalog screen: the recent items of [action] were cleared.
 */
data class CatalogAnalyticsEventClearRecents(val action: UIBlockActionClearRecents)
