package com.vk.identity.items

import com.vk.dto.identity.IdentityCard

/**
 * One stored card of the list.
 */
class IdentityAdapterItemCard(val card: IdentityCard) : IdentityBaseItem(2131559008)
