/*
 * Builds a likes.add request with a boolean result from the item's type, owner_id and item_id,
 * plus an access_key that defaults to null.
 */
package com.vk.api.likes

import com.vk.api.base.BooleanApiRequest

class LikesAdd(type: String, ownerId: Int, itemId: Int, accessKey: String? = null) : BooleanApiRequest("likes.add") {

    init {
        // Обязательные
        putString("type", type)
        putInt("owner_id", ownerId)
        putInt("item_id", itemId)

        // Необязательные
        putString("access_key", accessKey)
    }

}
