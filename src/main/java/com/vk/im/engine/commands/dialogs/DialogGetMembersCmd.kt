/*
 * Returns the member list of a dialog as an EntityValue. For ids accepted by isChatDialogId,
 * source chooses between the cache, actual and network paths. Any other id gets a fixed two-entry
 * list of the current user and a Member built from the dialog id. The network path stores the
 * fetched members, tags them with the current sync version and merges the received profiles.
 * execute publishes any resulting profile changes under changerTag. Cache reads compare that
 * stored tag with syncState's version to decide whether the data is outdated (CACHE) or can be
 * reused (ACTUAL).
 */
package com.vk.im.engine.commands.dialogs

import com.vk.core.network.TimeProvider
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.api_commands.messages.MessagesGetConversationMembersApiCmd
import com.vk.im.engine.internal.merge.etc.ProfilesMergeTask
import com.vk.im.engine.models.EntityValue
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.ProfilesSimpleInfo
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.dialogs.DialogMember
import com.vk.im.engine.models.dialogs.DialogMembersList
import com.vk.im.engine.utils.isChatDialogId

/**
 * Получить список участников диалога
 */
class DialogGetMembersCmd(
    val dialogId: Int,
    private val source: Source,
    private val isAwaitNetwork: Boolean,
    private val changerTag: Any?
) : BaseImEngineCmd<EntityValue<DialogMembersList>>() {

    /**
     * Pairs the value to return with the profile changes to publish. A null changesInfo means
     * nothing is published.
     */
    private data class Result(
        val list: EntityValue<DialogMembersList>,
        val changesInfo: ProfilesSimpleInfo?
    )

    override fun execute(env: ImEnvironment): EntityValue<DialogMembersList> {
        val result = if (isChatDialogId(dialogId)) {
            // Чат
            when (source) {
                Source.NETWORK -> executeForChatByNetwork(env)
                Source.ACTUAL -> executeForChatByActual(env)
                Source.CACHE -> executeForChatByCache(env)
            }
        } else {
            // Диалог
            buildMembersResult(env, Member(dialogId))
        }
        /**
         * Only the network path sets changesInfo, so the cache and non-chat paths publish nothing.
         */
        result.changesInfo?.let { env.eventHelper.publish(changerTag, it) }
        return result.list
    }

    /**
     * The false sits in the position where the cache path passes its outdated flag.
     */
    private fun buildMembersResult(env: ImEnvironment, member: Member): Result {
        return Result(
            EntityValue(
                DialogMembersList(
                    DialogMember(env.member),
                    DialogMember(member)
                ),
                false
            ),
            null
        )
    }

    private fun executeForChatByCache(env: ImEnvironment) = env.storageManager.read {
        val newVersion = it.syncState().version
        val oldVersion = it.dialogStorage().dialogInfo().getMembersTag(dialogId)
        // Members are read only when a tag exists. Without one, the value is null.
        val value = if (oldVersion != null) {
            it.dialogStorage().dialogInfo().getMembers(dialogId)
        } else {
            null
        }
        // For example, a tag of 10 against a sync version of 12 gives isOutdated true, while the
        // cached members are still returned.
        val isOutdated = oldVersion == null || oldVersion != newVersion
        Result(EntityValue(value, isOutdated), null)
    }

    private fun executeForChatByActual(env: ImEnvironment): Result {
        return env.storageManager.read {
            val version = it.syncState().version
            val oldVersion = it.dialogStorage().dialogInfo().getMembersTag(dialogId)
            // The cache is reused only when the tag equals the current version. Otherwise the
            // block yields null, and the elvis falls through to the network path.
            if (oldVersion != null && version == oldVersion) {
                executeForChatByCache(env)
            } else {
                null
            }
        } ?: executeForChatByNetwork(env)
    }

    /**
     * The request honours isAwaitNetwork. `now` is taken once the response arrives and passed to
     * ProfilesMergeTask.
     */
    private fun executeForChatByNetwork(env: ImEnvironment) = env.apiManager.execute(MessagesGetConversationMembersApiCmd(dialogId, isAwaitNetwork)).let { response ->
        val now = TimeProvider.getServerTimeMillis()
        env.storageManager.read {
            val version = it.syncState().version
            it.dialogStorage().dialogInfo().putMembers(dialogId, response.members)
            // Tagging with the current version lets later ACTUAL requests use this cache until the
            // sync version changes.
            it.dialogStorage().dialogInfo().setMembersTag(dialogId, version)

            // The fetched members are returned together with the profile changes from the merge,
            // which execute then publishes.
            Result(EntityValue(response.members), ProfilesMergeTask(response.profiles, now).execute(env))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is checked before the cast below, so the cast cannot fail.
        if (javaClass != other?.javaClass) return false

        other as DialogGetMembersCmd

        if (dialogId != other.dialogId) return false
        if (source != other.source) return false
        if (isAwaitNetwork != other.isAwaitNetwork) return false
        if (changerTag != other.changerTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = dialogId
        result = 31 * result + source.hashCode()
        result = 31 * result + (if (isAwaitNetwork) 1 else 0)
        result = 31 * result + (changerTag?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DialogGetMembersCmd(dialogId=$dialogId, source=$source," +
                " isAwaitNetwork=$isAwaitNetwork, changerTag=$changerTag)"
    }
}
