/*
 * Returns dialogs by id together with their user and community profiles. Before reading storage,
 * it may load dialogs from the network into storage and publish the change. NETWORK reloads every
 * id and ACTUAL loads only the ids missing from the cache. Any other source, including null, reads
 * the cache alone.
 */
package com.vk.im.engine.commands.dialogs

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.messages.MessagesGetConversationsByIdApiCmd
import com.vk.im.engine.internal.merge.etc.ProfilesMergeTask
import com.vk.im.engine.models.EntityIntMap
import com.vk.im.engine.models.ProfilesInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.Dialog
import com.vk.im.engine.utils.collection.IntArrayList
import com.vk.im.engine.utils.collection.IntCollection
import com.vk.im.engine.utils.collection.toIntList

/** Dialogs by id with the profiles of their users and communities; missing ones come from the network (ACTUAL). */
class DialogsGetByIdExtCmd(private val args: DialogsGetByIdArgs) : BaseImEngineCmd<DialogsGetByIdExtCmd.Result>() {

    class Result(val dialogs: List<Dialog>, val profiles: ProfilesInfo)

    override fun execute(env: ImEnvironment): Result {
        val storage = env.storageManager
        /**
         * Missing ids are computed from the cache before any load, so ACTUAL fetches only these.
         */
        val missing = args.ids.toList().filter { storage.dialogs.getDialog(it) == null }.toIntList()
        when (args.source) {
            Source.NETWORK -> load(env, args.ids)
            Source.ACTUAL -> load(env, missing)
            else -> Unit
        }
        /**
         * Storage is read after the load, so newly loaded dialogs are included, and ids still
         * absent are left out of the list.
         */
        val dialogs = storage.dialogs.getDialogs(args.ids)
        /**
         * Ids from 1 up to 1999999999 are looked up as users and negative ids as communities;
         * other ids get no profile here.
         */
        val userIds = IntArrayList().also { ids -> dialogs.filter { it.id in 1 until 2000000000 }.forEach { ids.add(it.id) } }
        val groupIds = IntArrayList().also { ids -> dialogs.filter { it.id < 0 }.forEach { ids.add(it.id) } }
        val profiles = ProfilesInfo(users = EntityIntMap(storage.profiles.getByIds(userIds)), groups = EntityIntMap(storage.groups.getByIds(groupIds)))
        return Result(dialogs, profiles)
    }

    private fun load(env: ImEnvironment, ids: IntCollection) {
        // An empty id list makes no request, for example when ACTUAL finds every dialog cached.
        if (ids.isEmpty()) return
        val response = env.apiManager.execute(MessagesGetConversationsByIdApiCmd(ids, args.awaitNetwork))
        // The dialogs are stored, then the profiles are merged, and only then is
        // OnDialogsUpdateEvent sent for the ids returned, so listeners find both in storage.
        response.dialogs.forEach { env.storageManager.dialogs.put(it.dialog) }
        ProfilesMergeTask(response.profiles, env.lastSyncTime).merge(env)
        env.eventHelper.onDialogsChanged(args.changerTag, response.dialogs.map { it.id }.toIntList())
    }

    /**
     * Equality follows the args data class, which includes changerTag.
     */
    override fun equals(other: Any?) = other is DialogsGetByIdExtCmd && args == other.args

    override fun hashCode() = args.hashCode()

    override fun toString() = "DialogsGetByIdExtCmd(args=$args)"
}
