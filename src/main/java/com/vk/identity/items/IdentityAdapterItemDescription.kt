package com.vk.identity.items

/**
 * Stands for a section's add button once the type's limit of cards is reached.
 */
class IdentityAdapterItemDescription(val type: String) : IdentityBaseItem(2131558964)
