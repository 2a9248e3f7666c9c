/*
 * Wraps changes into engine events and hands each one to the environment's emitEvent. Dialog ids
 * become OnDialogsUpdateEvent, profiles become OnProfilesUpdateEvent, messages become
 * OnMsgUpdateEvent, group and email maps become update events listing their keys, and list page
 * refreshes become OnDialogsHistoryRefreshEvent. The single-dialog methods under other names all
 * go through publish to onDialogsChanged.
 */
package com.vk.im.engine.internal

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.events.OnDialogsHistoryRefreshEvent
import com.vk.im.engine.events.OnDialogsUpdateEvent
import com.vk.im.engine.events.OnEmailsUpdateEvent
import com.vk.im.engine.events.OnGroupsUpdateEvent
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.events.OnProfilesUpdateEvent
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Weight
import com.vk.im.engine.models.messages.Msg
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.intListOf

/** Turns the changes that commands make into the engine's events. */
class EventHelper(private val env: ImEnvironment) {

    fun onDialogsChanged(changerTag: Any?, dialogIds: IntCollection) = env.emitEvent(changerTag, OnDialogsUpdateEvent(changerTag, dialogIds))

    /**
     * A single id is wrapped in a one-element list, so listeners always get a collection.
     */
    fun publish(changerTag: Any?, dialogId: Int) = onDialogsChanged(changerTag, intListOf(dialogId))

    fun postDialogChange(changerTag: Any?, dialogId: Int) = publish(changerTag, dialogId)

    fun notifyDialogChanged(changerTag: Any?, dialogId: Int) = publish(changerTag, dialogId)

    fun postDialogEvent(changerTag: Any?, dialogId: Int) = publish(changerTag, dialogId)

    fun onProfilesChanged(changerTag: Any?, profiles: ProfilesSimpleInfo) {
        // Empty profiles send no event at all.
        if (!profiles.isEmpty()) env.emitEvent(changerTag, OnProfilesUpdateEvent(changerTag, ProfilesInfo(profiles)))
    }

    fun publish(changerTag: Any?, profiles: ProfilesSimpleInfo) = onProfilesChanged(changerTag, profiles)

    /**
     * A null weight with a count of 0 marks the end of the dialog list.
     */
    fun onNoMoreContent(changerTag: Any?) = env.emitEvent(changerTag, OnDialogsHistoryRefreshEvent(changerTag, null, 0))

    /**
     * The event carries cause as its changerTag, while changerTag is passed only to emitEvent.
     */
    fun onNetworkRefresh(changerTag: Any?, cause: Any?, weight: Weight, count: Int) =
        env.emitEvent(changerTag, OnDialogsHistoryRefreshEvent(cause, weight, count))

    /**
     * Sends one event per message, in list order; an empty list sends none.
     */
    fun onMsgsChanged(changerTag: Any?, msgs: List<Msg>) = msgs.forEach { env.emitEvent(changerTag, OnMsgUpdateEvent(changerTag, it.dialogId, it.localId)) }

    /** The message with this local id changed. */
    fun postEvent(changerTag: Any?, msgLocalId: Int) {
        // When the message is not in storage, the event gets dialog id 0.
        val dialogId = env.storageManager.msgs.getById(msgLocalId)?.dialogId ?: 0
        env.emitEvent(changerTag, OnMsgUpdateEvent(changerTag, dialogId, msgLocalId))
    }

    fun markGroupChanged(changerTag: Any?, groupId: Int) = env.emitEvent(changerTag, OnGroupsUpdateEvent(changerTag, intListOf(groupId)))

    /**
     * Only the map's keys are sent; listeners read the groups again from storage.
     */
    fun <T> postEvents(changerTag: Any?, groups: EntityIntMap<T>) = env.emitEvent(changerTag, OnGroupsUpdateEvent(changerTag, groups.keys()))

    fun <T> notifyEmailsChanged(changerTag: Any?, emails: EntityIntMap<T>) = env.emitEvent(changerTag, OnEmailsUpdateEvent(changerTag, emails.keys()))

    /**
     * Passes the error to the environment, which logs it with the current cause.
     */
    fun reportError(error: Throwable) = env.handleError(error)
}
