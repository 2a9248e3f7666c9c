/*
 * Loads one page of the dialog list from the server, stores it, announces the change and then
 * returns the page as read back from local storage. load finds a paging offset from the stored
 * history, requests conversations, merges dialogs, messages and profiles inside a single storage
 * transaction, and then fires change events. Each stage is timed under its own name by a
 * DialogsRefreshReporter, which reports once storage is done. The returned DialogsHistory comes
 * from DialogsHistoryGetByCacheHelper, so callers always see what was merged rather than the raw
 * response.
 */
package com.vk.im.engine.commands.dialogs

import android.util.SparseArray
import com.vk.core.extensions.valuesList
import com.vk.core.network.TimeProvider
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_commands.messages.MessagesGetConversationsApiCmd
import com.vk.im.engine.internal.merge.dialogs.DialogsHistoryMergeTask
import com.vk.im.engine.internal.merge.etc.ProfilesMergeTask
import com.vk.im.engine.internal.merge.messages.MsgHistoryFromServerMergeTask.MsgHistoryFromServerBuilder
import com.vk.im.engine.internal.merge.messages.MsgWeightEncoder
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.dialogs.DialogApiModel
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.dialogs.DialogsHistory
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.reporters.DialogsRefreshReporter
import com.vk.im.engine.utils.collection.IntArrayList
import kotlin.math.max

object DialogsHistoryGetByNetworkHelper {

    fun load(env: ImEnvironment, args: DialogsHistoryGetArgs): DialogsHistory {
        // Dialogs refresh reporter
        val reporter = DialogsRefreshReporter(args.limit)
        // The long_poll stage is timed before the offset lookup and the request.
        reporter.measure("long_poll") { env.shutdown(true) }

        // Offset
        val offsetMsgVkId = findOffsetMsgVkId(env, args.weight, args.filter)

        // Load dialogs
        val limit = max(2, args.limit)
        val reqResult = reporter.measure("conversation_history") {
            requestConversations(env, offsetMsgVkId, args.filter, limit, args.isAwaitNetwork)
        }
        val history = reqResult.dialogs
        val members = reqResult.profiles
        val latestMsg = reqResult.latestMsg
        // Takes the message with the smallest sortId among the latest messages and encodes it as
        // the lower bound of the merged range. If no messages came back, the bound falls back to
        // Weight.min().
        val oldestWeight = latestMsg.valuesList().minByOrNull { it.sortId }?.run { MsgWeightEncoder.encode(this) } ?: Weight.min()
        val trimHistoryAfter = offsetMsgVkId == Int.MAX_VALUE
        // For example, a limit of 20 with 15 dialogs returned sets this to true, because the
        // server has nothing further back.
        val trimHistoryBefore = history.size < limit

        // Save data to storage
        reporter.measure("storage") {
            // All three merges run in one transaction block, in this order, before any event is
            // sent.
            env.storageManager.transaction {
                mergeDialogs(env, args, history, oldestWeight, trimHistoryAfter, trimHistoryBefore)
                mergeMessagesFromServer(env, latestMsg)
                mergeProfiles(env, members)
            }
        }
        reporter.report()

        // Generate events
        if (history.isEmpty()) {
            env.eventHelper.onNoMoreContent(args.changerTag)
        } else {
            // When trimHistoryAfter is set, the page counts as starting from Weight.top().
            // Otherwise it is actual from the requested weight.
            val isActual = if (trimHistoryAfter) Weight.top() else args.weight.toActual()

            env.eventHelper.onNetworkRefresh(args.changerTag, args.changerTag, isActual, history.size)

            // Builds the list of dialog ids in response order.
            env.eventHelper.onDialogsChanged(args.changerTag, IntArrayList(history.size).also { l -> l.ensureCapacity(history.size); history.forEach { d -> l.add(d.id) } })

            env.eventHelper.onProfilesChanged(args.changerTag, members)

            env.eventHelper.onMsgsChanged(args.changerTag, latestMsg.valuesList())
        }

        // Generate return value
        return DialogsHistoryGetByCacheHelper.load(env, args)
    }

    /**
     * Scans stored history forward from weight in batches of 10 until it finds an entry with a
     * positive msgVkId. Entries with msgVkId 0 or below are skipped.
     */
    private fun findOffsetMsgVkId(env: ImEnvironment, weight: Weight, filter: DialogsFilter): Int {
        var curWeight = weight
        while (true) {
            val list = env.storageManager.dialogs().history().select(curWeight, filter, Direction.AFTER, Weight.max(), 10)
            val entry = list.firstOrNull { it.msgVkId > 0 }
            val msgVkId = entry?.msgVkId
            if (msgVkId != null) {
                return msgVkId
            }
            val hasMoreEntries = list.isNotEmpty()
            if (hasMoreEntries) {
                val last = list.last().weight
                // Resumes just past the last entry seen. For example, if a batch ends at value 500
                // with no server ids, the next select starts at 501.
                curWeight = last.withValue(last.value + 1L)
            } else {
                // This is reached when storage has no more entries after curWeight.
                return Int.MAX_VALUE
            }
        }
    }

    /**
     * The status flag is args.isAwaitNetwork, passed through to the API command.
     */
    private fun requestConversations(env: ImEnvironment, offsetMsgVkId: Int, filter: DialogsFilter, limit: Int, status: Boolean): MessagesGetConversationsApiCmd.GetConversationsResponse {
        val cmd = MessagesGetConversationsApiCmd(
                offsetMsgVkId,
                filter,
                limit,
                env.languageCode,
                status
        )
        return env.apiManager.execute(cmd)
    }

    private fun mergeMessagesFromServer(env: ImEnvironment, msgs: SparseArray<Msg>) {
        val size = msgs.size()
        for (i in 0 until size) {
            val vkId = msgs.keyAt(i)
            val msg = msgs.valueAt(i)
            // Each message gets its own merge task keyed by its server id. It is marked as not
            // unsent and as locked.
            val builder = MsgHistoryFromServerBuilder()
            builder.setId(vkId)
            builder.setMsg(msg)
            builder.setAddToDbAsNotSent(false)
            builder.setMsgIsLocked(true)
            val task = builder.build()
            task.merge(env)
        }
    }

    private fun mergeDialogs(env: ImEnvironment, args: DialogsHistoryGetArgs, dialogs: List<DialogApiModel>, oldestWeight: Weight, trimHistoryAfter: Boolean, trimHistoryBefore: Boolean) {
        val task = DialogsHistoryMergeTask(
                dialogs,
                args.filter,
                args.weight,
                oldestWeight,
                trimHistoryAfter,
                trimHistoryBefore
        )
        task.merge(env)
    }

    private fun mergeProfiles(env: ImEnvironment, profiles: ProfilesSimpleInfo) {
        // Profiles are stamped with the current server time in milliseconds.
        val task = ProfilesMergeTask(profiles, TimeProvider.getServerTimeMillis())
        task.merge(env)
    }
}
