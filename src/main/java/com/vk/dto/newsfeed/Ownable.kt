package com.vk.dto.newsfeed

/**
 * An item shown with the user or community it belongs to.
 */
interface Ownable {
    /**
     * Null when no owner could be found for the item.
     */
    val owner: Owner?
}
