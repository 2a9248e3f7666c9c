package com.vk.lists

/** A list's adapter that can drop all its items. */
interface Clearable {
    /**
     * Drops every item at once, leaving the adapter empty.
     */
    fun clear()
}
