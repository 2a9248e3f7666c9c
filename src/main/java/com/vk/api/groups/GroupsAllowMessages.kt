package com.vk.api.groups

import com.vk.api.base.BooleanApiRequest

/**
 * messages.allowMessagesFromGroup
 * Allows sending messages from community to the current user.
 * @param groupId identifier of a community
 * @param key special string key
 */
class GroupsAllowMessages(private val groupId: Int, key: String? = null) : BooleanApiRequest("messages.allowMessagesFromGroup") {
    init {
        paramInt("group_id", groupId)
        // The key is passed even when null; what paramString does with a null value is left to the
        // base request.
        paramString("key", key)
    }
}
