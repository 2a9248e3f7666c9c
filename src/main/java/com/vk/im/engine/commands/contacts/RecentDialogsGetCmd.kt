/*
 * Loads the recent dialogs whose ids are kept in storage and returns them with the profiles that
 * came back from the lookup. The stored id list drives a DialogsGetByIdExtCmd, which runs as a
 * child of this command and receives source, awaitNetwork and changerTag unchanged. The fetched
 * dialogs are then passed back through the stored list before they are returned. equals, hashCode
 * and toString use all four constructor values.
 */
package com.vk.im.engine.commands.contacts

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.commands.dialogs.DialogsGetByIdArgs
import com.vk.im.engine.commands.dialogs.DialogsGetByIdExtCmd
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.utils.collection.toIntList

/**
 * Получить список недавних контактов
 *
 * @param limit лимит результатов
 * @param source источник получения данных @see [Source]
 * @param changerTag метка изменяющей подсистемы
 */
class RecentDialogsGetCmd(
    private val limit: Int,
    private val source: Source?,
    private val awaitNetwork: Boolean,
    private val changerTag: Any? = null
) : BaseImEngineCmd<RecentDialogsGetCmd.RecentDialogsGetResult>() {

    class RecentDialogsGetResult(
        val dialogs: List<Dialog>,
        val profiles: ProfilesInfo
    )

    override fun execute(env: ImEnvironment): RecentDialogsGetResult {
        val recentContacts = env.storageManager.recentDialogs().get()
        /**
         * The ids are converted with toIntList because DialogsGetByIdArgs takes them in that form.
         * Passing this as the parent ties the nested command to this one.
         */
        val dialogExt = env.runCmd(this, DialogsGetByIdExtCmd(
            DialogsGetByIdArgs(recentContacts.ids.toIntList(), source, awaitNetwork, changerTag)
        ))
        /**
         * The returned dialog list is whatever the stored list's orderDialogs produces from the
         * fetched dialogs. Profiles come straight from the lookup result.
         */
        return RecentDialogsGetResult(recentContacts.orderDialogs(dialogExt.dialogs), dialogExt.profiles)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecentDialogsGetCmd) return false

        if (limit != other.limit) return false
        if (source != other.source) return false
        if (awaitNetwork != other.awaitNetwork) return false
        if (changerTag != other.changerTag) return false

        return true
    }

    /**
     * The hash uses the same four fields as equals, combined with the usual multiply-by-31 scheme,
     * so equal commands hash alike.
     */
    override fun hashCode(): Int {
        var result = limit
        result = 31 * result + (source?.hashCode() ?: 0)
        result = 31 * result + (if (awaitNetwork) 1 else 0)
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RecentDialogsGetCmd(limit=$limit, source=$source," +
                " awaitNetwork=$awaitNetwork, changerTag=$changerTag)"
    }
}
