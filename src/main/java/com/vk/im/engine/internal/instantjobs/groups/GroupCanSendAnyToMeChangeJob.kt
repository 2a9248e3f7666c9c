package com.vk.im.engine.internal.instantjobs.groups

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.internal.api_commands.messages.MessagesAllowMessagesFromGroupApiCmd
import com.vk.instantjobs.InstantJob

/** Sends the saved choice whether a community may write to the user, then forgets it. */
class GroupCanSendAnyToMeChangeJob(val groupId: Int) : InstantJob() {
    override fun onExecute(env: Any) {
        val imEnv = env as ImEnvironment
        val groups = imEnv.storageManager.groups
        // Without a pending choice there is nothing to send.
        val pending = groups.getCanSendToMePending(groupId) ?: return
        imEnv.apiManager.execute(MessagesAllowMessagesFromGroupApiCmd(groupId, pending.pendingCanSendAnyToMe))
        // The choice is removed only after the call returns, so a call that throws leaves it
        // stored.
        groups.removeCanSendToMePending(groupId)
        // The change is announced only after the choice is removed.
        imEnv.eventHelper.markGroupChanged(this, groupId)
    }
}
