package com.vk.im.engine.internal.storage

import android.util.SparseArray
import android.util.SparseBooleanArray
import com.vk.im.engine.internal.l.SequenceGeneratorManager
import com.vk.im.engine.internal.storage.managers.buttons.ButtonsStorageManager
import com.vk.im.engine.internal.storage.models.DialogsCountStorageModel
import com.vk.im.engine.models.Direction
import com.vk.im.engine.models.ImageList
import com.vk.im.engine.models.MsgRequestStatus
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.contacts.AndroidContact
import com.vk.im.engine.models.contacts.Contact
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.dialogs.DialogsIdList
import com.vk.im.engine.models.emails.Email
import com.vk.im.engine.models.groups.Group
import com.vk.im.engine.models.groups.GroupCanSendToMePending
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.models.users.User
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection

/**
 * The engine's cache, kept in memory for one user: dialogs and their list pages, messages,
 * profiles, contacts, recent dialogs and bot button states. read, execute and transaction run a
 * block with the whole storage held.
 */
class StorageManager(currentUserId: Int, private val sequence: SequenceGeneratorManager) {

    class System(val currentUserId: Int)

    class SyncState(val version: Int)

    val system = System(currentUserId)

    /**
     * Volatile, so syncState sees the latest bump from any thread.
     */
    @Volatile
    private var syncVersion = 0

    fun syncState() = SyncState(syncVersion)

    /** A new sync of the cache has begun: what was tagged with the old version is out of date. */
    fun bumpSyncVersion() {
        syncVersion++
    }

    /**
     * read, execute and transaction all lock this one monitor. The stores inside also lock
     * themselves, so a block that calls into them holds both locks.
     */
    fun <R> read(block: (StorageManager) -> R): R = synchronized(this) { block(this) }

    fun <R> execute(block: (StorageManager) -> R): R = synchronized(this) { block(this) }

    fun <R> transaction(block: (StorageManager) -> R): R = synchronized(this) { block(this) }

    /** The recent dialogs, newest first. */
    class Recent {
        /**
         * Replaced as a whole. get returns the list held, not a copy.
         */
        private var ids = DialogsIdList()

        @Synchronized
        fun get() = ids

        @Synchronized
        fun put(ids: DialogsIdList) {
            this.ids = ids
        }

        fun getRecent() = get()

        fun setRecent(ids: DialogsIdList) = put(ids)
    }

    private val recent = Recent()

    /**
     * search and recentDialogs() return the same Recent.
     */
    val search: Recent
        get() = recent

    fun recentDialogs() = recent

    class AndroidContacts {
        private var all = SparseArray<AndroidContact>()

        /**
         * Returns a copy, so callers cannot change the stored contacts.
         */
        @Synchronized
        fun getAll(): SparseArray<AndroidContact> = all.clone()

        @Synchronized
        fun putAll(contacts: SparseArray<AndroidContact>) {
            // Stored as a copy, so later changes to the argument do not reach it.
            all = contacts.clone()
        }
    }

    val androidContacts = AndroidContacts()

    /** Entities by id, for the kinds that are only stored and looked up. */
    open class ById<T> {
        // Kept in insertion order, which getIds follows. Putting an id again keeps its place.
        protected val items = LinkedHashMap<Int, T>()

        // Ids that are not stored are left out, not mapped to null.
        @Synchronized
        fun getByIds(ids: IntCollection): SparseArray<T> {
            val result = SparseArray<T>()
            for (id in ids.toList()) {
                items[id]?.let { result.put(id, it) }
            }
            return result
        }

        // Returns a copy of the values at the time of the call.
        @Synchronized
        fun getAll(): List<T> = ArrayList(items.values)

        // Returns the first limit ids in insertion order. A negative limit makes take throw.
        @Synchronized
        fun getIds(limit: Int): IntCollection = IntArrayList().also { list -> items.keys.take(limit).forEach { list.add(it) } }

        @Synchronized
        fun put(id: Int, item: T) {
            items[id] = item
        }

        @Synchronized
        fun clear() = items.clear()
    }

    class Contacts : ById<Contact>() {
        /**
         * Volatile, because it is read and set without the store's lock.
         */
        @Volatile
        var isLoaded = false
            private set

        fun setLoaded(loaded: Boolean) {
            isLoaded = loaded
        }
    }

    val contacts = Contacts()

    fun contacts() = contacts

    /** The users. */
    val profiles = ById<User>()

    private val emails = ById<Email>()

    fun emails() = emails

    class Groups : ById<Group>() {
        private val canSendToMe = LinkedHashMap<Int, GroupCanSendToMePending>()

        @Synchronized
        fun saveCanSendToMe(pending: GroupCanSendToMePending) {
            // The pending choice is kept for GroupCanSendAnyToMeChangeJob to send.
            canSendToMe[pending.groupId] = pending
            // The stored group shows the choice at once. A group that is not stored stays absent.
            items[pending.groupId]?.let { items[it.id] = it.copy(canSendAnyToMe = pending.canSendAnyToMe) }
        }

        @Synchronized
        fun getCanSendToMePending(groupId: Int) = canSendToMe[groupId]

        @Synchronized
        fun removeCanSendToMePending(groupId: Int) = canSendToMe.remove(groupId)
    }

    val groups = Groups()

    inner class Msgs {
        private val byLocalId = LinkedHashMap<Int, Msg>()

        @Synchronized
        fun getById(localId: Int) = byLocalId[localId]

        fun getMsg(localId: Int) = getById(localId)

        // Scans every message, and the first one saved with that server id wins.
        @Synchronized
        fun getByVkId(vkId: Int) = byLocalId.values.firstOrNull { it.vkId == vkId }

        @Synchronized
        fun getAll(): List<Msg> = ArrayList(byLocalId.values)

        /** Saves the message; one without a local id gets the next. */
        @Synchronized
        fun saveMsg(msg: Msg) {
            // 0 means no local id yet, and the new one comes from the shared sequence.
            if (msg.localId == 0) {
                msg.localId = sequence.nextLocalId()
            }
            // A message with the same local id replaces the stored one and keeps its place.
            byLocalId[msg.localId] = msg
        }

        /** For each dialog, whether one of its messages is in one of the states. */
        fun containsWithStates(dialogIds: IntCollection, states: List<MsgSyncState>) =
            containsWithStatesInRange(dialogIds, states, Long.MIN_VALUE, Int.MAX_VALUE)

        // Same as containsWithStates.
        fun containsSending(dialogIds: IntCollection, states: List<MsgSyncState>) = containsWithStates(dialogIds, states)

        /** As containsWithStates, among the latest limit messages of each dialog since the time. */
        @Synchronized
        fun containsWithStatesInRange(dialogIds: IntCollection, states: List<MsgSyncState>, since: Long, limit: Int): SparseBooleanArray {
            val result = SparseBooleanArray()
            for (dialogId in dialogIds.toList()) {
                // since is inclusive. The newest messages are those with the highest sortId. A
                // dialog without messages maps to false.
                val latest = byLocalId.values.filter { it.dialogId == dialogId && it.time >= since }
                    .sortedByDescending { it.sortId }.take(limit)
                result.put(dialogId, latest.any { it.syncState in states })
            }
            return result
        }
    }

    val msgs = Msgs()

    /** A dialog's place in the list of one filter, and the server id of its last message. */
    data class HistoryEntry(val dialogId: Int, val weight: Weight, val msgVkId: Int)

    class Dialogs {
        private val dialogs = LinkedHashMap<Int, Dialog>()
        private val members = HashMap<Int, DialogMembersList>()
        private val membersTags = HashMap<Int, Int>()

        // entry, entries, dialogs(), dialogStorage() and the dialogs property all give this same
        // object.
        val entry: Dialogs
            get() = this

        val entries: Dialogs
            get() = this

        @Synchronized
        fun getDialog(id: Int) = dialogs[id]

        @Synchronized
        fun getDialogs(ids: IntCollection) = ids.toList().mapNotNull { dialogs[it] }

        @Synchronized
        fun put(dialog: Dialog) {
            dialogs[dialog.id] = dialog
        }

        /** Changes the stored dialog, made empty first when there is none. */
        @Synchronized
        fun update(id: Int, change: (Dialog) -> Unit) {
            // The empty dialog is stored before change runs, so it stays even when change alters
            // nothing.
            change(dialogs.getOrPut(id) { Dialog(id) })
        }

        fun updateAvatar(id: Int, avatar: ImageList) = update(id) { it.avatar = avatar }

        fun saveKeyboard(id: Int, keyboard: BotKeyboard) = update(id) { it.keyboard = keyboard }

        /** The dialogs with unread messages. */
        @Synchronized
        fun getUnreadCount() = dialogs.values.count { it.unreadCount > 0 }

        // Counts dialogs whose requestStatus is among the statuses. An empty list gives 0.
        @Synchronized
        fun countByStatuses(statuses: List<MsgRequestStatus>) = dialogs.values.count { it.requestStatus in statuses }

        inner class Info {
            fun setBusinessNotifyInfoVisible(id: Int, visible: Boolean) = update(id) { it.businessNotifyInfoVisible = visible }

            /**
             * Info locks the outer Dialogs, the same monitor as Dialogs' own methods.
             */
            fun getMembersTag(id: Int) = synchronized(this@Dialogs) { membersTags[id] }

            fun setMembersTag(id: Int, version: Int) = synchronized(this@Dialogs) { membersTags[id] = version }

            fun getMembers(id: Int) = synchronized(this@Dialogs) { members[id] }

            fun putMembers(id: Int, list: DialogMembersList) = synchronized(this@Dialogs) { members[id] = list }
        }

        private val info = Info()

        fun dialogInfo() = info

        inner class History {
            /**
             * Each filter has its own counters, list, completeness mark and refresh time.
             */
            private val counters = HashMap<DialogsFilter, DialogsCountStorageModel>()
            private val lists = HashMap<DialogsFilter, MutableList<HistoryEntry>>()
            private val complete = HashSet<DialogsFilter>()
            private val refreshed = HashMap<DialogsFilter, Long>()

            fun getModel(filter: DialogsFilter) = synchronized(this@Dialogs) { counters[filter] }

            fun storeCounters(models: List<DialogsCountStorageModel>) = synchronized(this@Dialogs) {
                // A later model of the same filter replaces an earlier one.
                models.forEach { counters[it.filter] = it }
            }

            /**
             * The entries of the filter's list from the weight on, up to the bound (AFTER: upwards,
             * BEFORE: downwards, below the weight), nearest first.
             */
            fun select(from: Weight, filter: DialogsFilter, direction: Direction, bound: Weight, limit: Int) = synchronized(this@Dialogs) {
                // A filter that was never filled selects nothing.
                val list = lists[filter].orEmpty()
                when (direction) {
                    // AFTER includes both from and bound; BEFORE leaves out from but includes
                    // bound. E.g. with weights 1..5, AFTER from 3 to 5 gives 3,4,5 and BEFORE from
                    // 3 to 1 gives 2,1.
                    Direction.AFTER -> list.filter { it.weight.value >= from.value && it.weight.value <= bound.value }.sortedBy { it.weight.value }
                    Direction.BEFORE -> list.filter { it.weight.value < from.value && it.weight.value >= bound.value }.sortedByDescending { it.weight.value }
                }.take(limit)
            }

            /**
             * Puts a page that the server gave for weights from..to; entries above it go when the page
             * is the list's top, those below it when it is the list's end.
             */
            fun replace(filter: DialogsFilter, from: Weight, to: Weight, page: List<HistoryEntry>, trimAfter: Boolean, trimBefore: Boolean, now: Long) =
                synchronized(this@Dialogs) {
                    val list = lists.getOrPut(filter) { mutableListOf() }
                    // The page's dialogs are removed wherever they stood, so each dialog is listed
                    // once.
                    val ids = page.map { it.dialogId }.toSet()
                    list.removeAll {
                        // Entries in [from, to) also go; with trimAfter so does everything at or
                        // above from, and with trimBefore everything below from. E.g. from 10 and
                        // to 20 drop weights 10..19, and 20 stays unless trimAfter.
                        it.dialogId in ids || (it.weight.value >= from.value && (trimAfter || it.weight.value < to.value)) ||
                            (trimBefore && it.weight.value < from.value)
                    }
                    // Appended unsorted, because select sorts on read.
                    list.addAll(page)
                    // trimBefore sets the mark. trimAfter alone clears it, and with neither flag
                    // it stays as it was.
                    if (trimBefore) complete.add(filter) else if (trimAfter) complete.remove(filter)
                    refreshed[filter] = now
                }

            /** Whether the server has older dialogs of the filter than the cache. */
            fun isComplete(filter: DialogsFilter) = synchronized(this@Dialogs) { filter in complete }

            /** When the filter's list last came from the server, or null. */
            fun getRefreshTime(filter: DialogsFilter) = synchronized(this@Dialogs) { refreshed[filter] }
        }

        val history = History()

        fun history() = history
    }

    val dialogs = Dialogs()

    fun dialogs() = dialogs

    fun dialogStorage() = dialogs

    val buttons = ButtonsStorageManager()

    fun getButtonsManager() = buttons
}
