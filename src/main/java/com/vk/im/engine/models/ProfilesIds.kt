/*
 * Four insertion-ordered id sets, one for each profile kind; addAll pools them across results and
 * describe logs them.
 */
package com.vk.im.engine.models

import com.vk.im.engine.utils.collection.IntArraySet

/** The ids of profiles to load, by kind. */
data class ProfilesIds(
    val userIds: IntArraySet = IntArraySet(),
    val contactIds: IntArraySet = IntArraySet(),
    val emailIds: IntArraySet = IntArraySet(),
    val groupIds: IntArraySet = IntArraySet()
) {
    /**
     * Sets drop duplicates, so users {1,2} plus {2,3} gives {1,2,3}, and the other object is left
     * unchanged.
     */
    fun addAll(ids: ProfilesIds) {
        userIds.addAll(ids.userIds)
        contactIds.addAll(ids.contactIds)
        emailIds.addAll(ids.emailIds)
        groupIds.addAll(ids.groupIds)
    }

    fun describe(source: Source) = "users=$userIds, contacts=$contactIds, emails=$emailIds, groups=$groupIds from $source"
}
