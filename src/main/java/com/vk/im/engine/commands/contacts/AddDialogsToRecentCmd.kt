package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.dialogs.DialogsIdList

/**
 * Adds dialog to recent
 */
class AddDialogsToRecentCmd(
    private val dialogIds: List<Int>
) : BaseImEngineCmd<Unit>() {

    constructor(dialogId: Int) : this(listOf(dialogId))

    override fun execute(env: ImEnvironment) {
        updateRecent(env)
    }

    fun updateRecent(env: ImEnvironment) {
        // Reads, rebuilds and writes back the whole recent list in one step.
        env.storageManager.search.apply { setRecent(prependDialogIds(getRecent(), dialogIds, env.config.recentLimit)) }
    }

    /**
     * Each id is moved to the front in turn, so the last id in dialogIds ends up first; e.g.
     * recent [3,1], ids [1,2] gives [2,1,3].
     */
    private fun prependDialogIds(recent: DialogsIdList, dialogIds: List<Int>, limit: Int): DialogsIdList {
        val result = recent.getIds().toMutableList()
        dialogIds.forEach {
            result.remove(it) // we have to remove it in case it exists in the list
            result.add(0, it) // we need to add the item into the top
        }
        // Trimming happens after prepending, so the oldest entries are dropped when the list
        // exceeds the limit.
        return DialogsIdList(result.take(limit))
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is AddDialogsToRecentCmd && dialogIds == other.dialogIds
    }

    override fun hashCode(): Int {
        return dialogIds.hashCode()
    }

    override fun toString(): String {
        return "AddDialogsToRecentCmd(dialogIds=$dialogIds)"
    }
}
