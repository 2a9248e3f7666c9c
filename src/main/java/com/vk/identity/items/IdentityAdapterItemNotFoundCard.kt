package com.vk.identity.items

/**
 * A requested type that has no card yet.
 */
class IdentityAdapterItemNotFoundCard(val type: String) : IdentityBaseItem(2131558449)
