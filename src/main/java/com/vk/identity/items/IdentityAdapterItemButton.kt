package com.vk.identity.items

/**
 * An action row: its text, and its layout as the value.
 */
class IdentityAdapterItemButton(val text: String, value: Int) : IdentityBaseItem(value)
