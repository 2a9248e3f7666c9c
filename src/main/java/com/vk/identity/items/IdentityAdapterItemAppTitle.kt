package com.vk.identity.items

import com.vk.dto.common.data.ApiApplication

/**
 * The row naming the mini app that asks for the card data.
 */
class IdentityAdapterItemAppTitle(val application: ApiApplication) : IdentityBaseItem(3)
