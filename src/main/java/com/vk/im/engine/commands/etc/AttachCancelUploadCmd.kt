/*
 * Cancels the upload of one local attach. It looks the attach up by local id among the stored user
 * messages and uses the stored copy of the attach, not the one passed in. Only when that message
 * is not removed and its attach is not finished does it report the cancel, enqueue a named cancel
 * job for the message and mark the message ERROR and the attach REJECTED. It then posts events so
 * listeners can refresh. Commands are equal by attach local id alone.
 */
package com.vk.im.engine.commands.etc

import com.vk.core.extensions.describe
import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.events.OnAttachUploadCancelEvent
import com.vk.im.engine.events.OnMsgUpdateEvent
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.Validation
import com.vk.im.engine.models.attaches.Attach
import com.vk.im.engine.models.attaches.AttachSyncState
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.reporters.CancelReason
import com.vk.im.engine.utils.MsgSendUtils
import com.vk.im.engine.utils.extensions.enqueueNamedJob

class AttachCancelUploadCmd(private val attach: Attach) : BaseImEngineCmd<Void?>() {

    /**
     * The check runs at construction, so an invalid local id fails with IllegalArgumentException
     * before execute can run.
     */
    init {
        if (!Validation.isValidLocalId(attach.localId)) {
            throw IllegalArgumentException("Illegal attachLocalId value: $attach.localId")
        }
    }

    override fun execute(env: ImEnvironment): Void? {
        val storageMgr = env.storageManager
        // The message is the user message that holds an attach of this local id; when there is
        // none, msg is null and the cancel is skipped.
        val msg = storageMgr.msgs.getAll().filterIsInstance<MsgFromUser>().firstOrNull { m -> m.attaches.any { it.localId == attach.localId } }
        val msgAttach = msg?.attaches?.firstOrNull { it.localId == attach.localId }
        // The state is read from the stored attach. If storage already shows it finished, or the
        // message removed, nothing is reported or changed, and execute just returns null.
        if (msg != null && msgAttach != null && !msg.isRemoved() && !msgAttach.isFinished()) {
            env.reporters.cancelReporter.reportCancel(listOf(msg), CancelReason.ATTACH_CANCEL)

            val jobMgr = env.jobManager
            val describe = msgAttach.describe()
            // The job name is the attach description followed by " cancel upload", and the job is
            // tied to the owning message's local id.
            jobMgr.enqueueNamedJob("$describe cancel upload", msg.localId)

            // пометить сообщение и вложение как неотправленные
            MsgSendUtils.updateMsgSyncState(env, msg.localId, MsgSyncState.ERROR, AttachSyncState.REJECTED)

            // These run after the sync-state update, in a fixed order: attach cancel event, then
            // message update, then dialog change notification.
            env.postEvent(this, OnAttachUploadCancelEvent(msgAttach.localId))
            env.postEvent(this, OnMsgUpdateEvent(null, msg.dialogId, msg.localId))

            env.eventHelper.notifyDialogChanged(null, msg.dialogId)
        }
        return null
    }

    /**
     * Only the local id is compared. Two commands built from different Attach objects with the
     * same local id are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttachCancelUploadCmd) return false

        if (attach.localId != other.attach.localId) return false

        return true
    }

    override fun hashCode(): Int {
        return attach.localId.hashCode()
    }

    override fun toString(): String {
        return "AttachCancelUploadCmd(attachLocalId=${attach.localId})"
    }

}
