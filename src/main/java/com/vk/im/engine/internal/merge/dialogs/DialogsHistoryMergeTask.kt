package com.vk.im.engine.internal.merge.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogApiModel
import com.vk.im.engine.models.dialogs.DialogsFilter

/**
 * Saves a page of the dialog list that the server gave for weights from oldestWeight up to
 * weight: the dialogs, and their places in the filter's list.
 */
class DialogsHistoryMergeTask(
    private val dialogs: List<DialogApiModel>,
    private val filter: DialogsFilter,
    private val weight: Weight,
    private val oldestWeight: Weight,
    private val trimHistoryAfter: Boolean,
    private val trimHistoryBefore: Boolean
) {
    fun merge(env: ImEnvironment) {
        val storage = env.storageManager
        val entries = dialogs.map {
            val old = storage.dialogs.getDialog(it.id)
            // Server dialogs carry neither flag, so the stored values are kept. A new dialog gets
            // false for both.
            storage.dialogs.put(it.dialog.copy(businessNotifyInfoVisible = old?.businessNotifyInfoVisible ?: false, barHidden = old?.barHidden ?: false))
            // Weight and last id come from the parsed dialog, which its last message may have set.
            StorageManager.HistoryEntry(it.id, it.dialog.weight, it.dialog.lastMsgVkId)
        }
        // The whole page goes in at once for the range oldestWeight..weight. The trim flags pass
        // through unchanged.
        storage.dialogs.history.replace(filter, oldestWeight, weight, entries, trimHistoryAfter, trimHistoryBefore, env.lastSyncTime)
    }
}
