package com.vk.im.engine.models.dialogs

import com.vk.im.engine.models.ProfilesInfo

/** A page of the dialog list, newest first, with its profiles; hasHistoryBefore: older dialogs remain. */
class DialogsHistory(
    val dialogs: List<Dialog>,
    val profiles: ProfilesInfo,
    val hasHistoryBefore: Boolean,
    private val expired: Boolean
) {
    /**
     * Counts dialogs only, not profiles.
     */
    fun size() = dialogs.size

    fun hasExpired() = expired
}
