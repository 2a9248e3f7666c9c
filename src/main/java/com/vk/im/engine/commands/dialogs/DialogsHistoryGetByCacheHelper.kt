package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogsHistory
import com.vk.im.engine.utils.collection.toIntList

object DialogsHistoryGetByCacheHelper {

    /**
     * The cached page below args.weight. It has expired when the list never came from the server,
     * or longer ago than the config's dialog sync interval.
     */
    fun load(env: ImEnvironment, args: DialogsHistoryGetArgs): DialogsHistory {
        val history = env.storageManager.dialogs.history
        // One entry more than the limit is read, only to learn whether more lies below the page.
        // E.g. limit 20: 21 are read and 20 kept.
        val entries = history.select(args.weight, args.filter, Direction.BEFORE, Weight.min(), args.limit + 1)
        val ids = entries.take(args.limit).map { it.dialogId }.toIntList()
        // No source means cache only, so this never reaches the network.
        val ext = env.runCmd(this, DialogsGetByIdExtCmd(DialogsGetByIdArgs(ids, null, false, args.changerTag)))
        val refreshed = history.getRefreshTime(args.filter)
        val expired = refreshed == null || env.lastSyncTime - refreshed > env.config.dialogSyncIntervalMs
        // There is more history when the extra entry came back or the cached list is not complete
        // yet.
        val hasHistoryBefore = entries.size > args.limit || !history.isComplete(args.filter)
        // Kept in the history's order; ids with no cached dialog are dropped.
        return DialogsHistory(ids.toList().mapNotNull { id -> ext.dialogs.firstOrNull { it.id == id } }, ext.profiles, hasHistoryBefore, expired)
    }
}
