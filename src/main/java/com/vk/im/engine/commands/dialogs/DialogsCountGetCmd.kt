/*
 * Returns the dialog count for the UNREAD, REQUESTS or BUSINESS_NOTIFY filter as an EntityValue
 * whose flag marks a value that needs the network. CACHE reads storage only. ACTUAL reads storage
 * and goes to the network when that flag is set. NETWORK fetches all three counters, stores them
 * under the current user, and then reads storage back. As a result, every source ends in the same
 * storage-reading functions.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.messages.MessagesGetCountersApiCmd
import com.vk.im.engine.internal.storage.models.DialogsCountStorageModel
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.messages.MsgCounters

data class DialogsCountGetCmd(
        private val filter: DialogsFilter,
        private val source: Source = Source.CACHE,
        private val isAwaitNetwork: Boolean = false)
    : BaseImEngineCmd<EntityValue<Int>>() {

    override fun execute(env: ImEnvironment): EntityValue<Int> {
        // MAIN is rejected here. Any other filter outside the three handled ones throws later in
        // loadByFilter.
        if (filter == DialogsFilter.MAIN) throw UnsupportedOperationException("Dialogs count load with filter=$filter is not supported")
        return when (source) {
            Source.CACHE -> loadByFilter(env)
            Source.ACTUAL -> loadWithFallback(env)
            Source.NETWORK -> loadByNetwork(env)
        }
    }

    private fun loadWithFallback(env: ImEnvironment): EntityValue<Int> {
        val local = loadByFilter(env)
        return if (local.needsNetwork) loadByNetwork(env) else local
    }

    private fun loadByNetwork(env: ImEnvironment): EntityValue<Int> {
        env.shutdown(isAwaitNetwork)
        val cmd = MessagesGetCountersApiCmd(isAwaitNetwork)
        // The result is cast to MsgCounters. All three counters are stored together in one
        // storageManager.execute block, so one network call refreshes every filter.
        val counters = env.apiManager.execute(cmd) as MsgCounters
        env.storageManager.execute {
            val currentUserId = it.system.currentUserId
            it.dialogs.history.storeCounters(listOf(
                    DialogsCountStorageModel(DialogsFilter.UNREAD, counters.unread, currentUserId),
                    DialogsCountStorageModel(DialogsFilter.REQUESTS, counters.requests, currentUserId),
                    DialogsCountStorageModel(DialogsFilter.BUSINESS_NOTIFY, counters.businessNotify, currentUserId)))
        }
        // Reading back through loadByFilter applies the same cache adjustments as the CACHE path
        // instead of returning the raw server count.
        return loadByFilter(env)
    }

    private fun loadByFilter(env: ImEnvironment) = when (filter) {
        DialogsFilter.UNREAD -> loadUnreadByCache(env)
        DialogsFilter.REQUESTS -> loadRequestsByCache(env)
        DialogsFilter.BUSINESS_NOTIFY -> loadBusinessNotifyCount(env)
        else -> throw UnsupportedOperationException()
    }

    private fun loadUnreadByCache(env: ImEnvironment): EntityValue<Int> {
        return env.storageManager.execute {
            val ownerId = it.system.currentUserId
            val history = it.dialogs.history
            val entry = it.dialogs.entry

            // When no stored model exists, the value is null and the flag asks for the network.
            val historyModel = history.getModel(DialogsFilter.UNREAD)
                    ?: return@execute EntityValue<Int>(null, true)

            val count = historyModel.count
            val cacheCount = entry.getUnreadCount()
            // Example: a stored count of 10 with 3 from entry.getUnreadCount gives 7. The value is
            // flagged when the stored owner differs from the current user.
            EntityValue(count - cacheCount, historyModel.ownerId != ownerId)
        }
    }

    private fun loadRequestsByCache(env: ImEnvironment): EntityValue<Int> {
        return env.storageManager.execute {
            val ownerId = it.system.currentUserId
            val history = it.dialogs.history
            val entry = it.dialogs.entry

            val historyModel = history.getModel(DialogsFilter.REQUESTS)
                    ?: return@execute EntityValue<Int>(null, true)

            val count = historyModel.count
            // Entries already ACCEPTED or REJECTED are subtracted. Example: a stored count of 5
            // with 2 such entries gives 3.
            val cacheCount = entry.countByStatuses(listOf(
                    MsgRequestStatus.ACCEPTED,
                    MsgRequestStatus.REJECTED))
            EntityValue(count - cacheCount, historyModel.ownerId != ownerId)
        }
    }

    private fun loadBusinessNotifyCount(env: ImEnvironment): EntityValue<Int> {
        val currentUserId = env.storageManager.system.currentUserId
        val model = env.storageManager.dialogs.history.getModel(DialogsFilter.BUSINESS_NOTIFY)
        // The business-notify count is returned as stored, with no subtraction. It is read
        // directly rather than inside an execute block.
        return model?.let { EntityValue(model.count, model.ownerId != currentUserId) } ?: EntityValue(null, true)
    }
}
