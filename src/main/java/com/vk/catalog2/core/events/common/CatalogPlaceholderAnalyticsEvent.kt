package com.vk.catalog2.core.events.common

import com.vk.catalog2.core.blocks.UIBlockPlaceholder

/**
 * Event of a catalog screen: an action of [placeholder] was taken (its second one when
 * [withSecondaryAction]).
 */
data class CatalogPlaceholderAnalyticsEvent(val placeholder: UIBlockPlaceholder, val withSecondaryAction: Boolean)
