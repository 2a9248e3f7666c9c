/*
 * Records a local change to whether a group may send any messages to the user and queues its
 * delivery. The command validates the group id, drops queued jobs for the same group, stores a
 * pending record, queues a new job and marks the group as changed.
 */
package com.vk.im.engine.commands.groups

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.Validation
import com.vk.im.engine.internal.instantjobs.groups.GroupCanSendAnyToMeChangeJob
import com.vk.im.engine.models.groups.GroupCanSendToMePending

/**
 * Изменение разрешения сообществу отправлять сообщения пользователю
 */
internal data class GroupsCanSendToMeChangeCmd(
        private val groupId: Int,
        private val canSendAnyToMe: Boolean)
    : BaseImEngineCmd<Boolean>() {

    override fun execute(env: ImEnvironment): Boolean {
        if (!Validation.isValidGroupId(groupId)) {
            throw IllegalArgumentException("Illegal groupId value: $groupId")
        }
        // Cancelling earlier jobs for this group first means an older queued change is not left
        // beside the new one.
        env.instantJobManager.cancelJobs("old msg receive enabled, because user sent message") {
            it is GroupCanSendAnyToMeChangeJob && it.groupId == this.groupId
        }
        // The requested flag fills both boolean arguments of the pending record.
        val pending = GroupCanSendToMePending(groupId, canSendAnyToMe, canSendAnyToMe)
        env.storageManager.groups.saveCanSendToMe(pending)
        env.instantJobManager.addJob(GroupCanSendAnyToMeChangeJob(groupId))
        env.eventHelper.markGroupChanged(TAG, groupId)
        return true
    }

    companion object {
        private val TAG = GroupsCanSendToMeChangeCmd::class.java.simpleName
    }
}
