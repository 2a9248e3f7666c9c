package com.vk.catalog2.core.events.common

import com.vk.catalog2.core.blocks.actions.UIBlockActionClearRecents
import com.vk.catalog2.core.w.e.CatalogAnalyticsEvent

/**
 * Event of a catalog screen: the recent items of [action] were cleared.
 */
data class CatalogAnalyticsEventClearRecents(val action: UIBlockActionClearRecents) : CatalogAnalyticsEvent
