package com.vk.im.engine.internal.jobs.attaches

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.attaches.AttachWithId
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.instantjobs.InstantJob

/** Puts the given copy of an attach in place of the same attach in every cached message. */
class ReplaceMsgsAttachesJob(private val attach: AttachWithId) : InstantJob() {
    override fun onExecute(env: Any) {
        val imEnv = env as ImEnvironment
        val msgs = imEnv.storageManager.msgs
        for (msg in msgs.getAll()) {
            // Messages without the attach are neither saved nor announced.
            if (msg !is MsgFromUser || msg.attaches.none { attach.isSame(it) }) continue
            // Each replaced attach keeps its own local id; owner, id, url and sync state come from
            // the given copy.
            msg.attaches = msg.attaches.map { if (attach.isSame(it)) AttachWithId(it.localId, attach.ownerId, attach.id, attach.url, attach.syncState) else it }.toMutableList()
            msgs.saveMsg(msg)
            imEnv.eventHelper.postEvent(this, msg.localId)
        }
    }
}
