package com.vk.identity.items

/**
 * A section title.
 */
class IdentityAdapterItemCenterText(val text: String) : IdentityBaseItem(4)
