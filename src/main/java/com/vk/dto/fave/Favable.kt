package com.vk.dto.fave

/**
 * Something the user can add to bookmarks.
 */
interface Favable {
    /**
     * True while the item is in the user's bookmarks.
     */
    fun isFaved(): Boolean

    /**
     * Sets the flag that isFaved reports afterwards.
     */
    fun setFaved(favorite: Boolean)
}
