package com.vk.identity.items

/**
 * A field of the edit form: its key, its title, and its layout as the value.
 */
class IdentityAdapterItemEditText(val key: String, val title: String, value: Int) : IdentityBaseItem(value)
