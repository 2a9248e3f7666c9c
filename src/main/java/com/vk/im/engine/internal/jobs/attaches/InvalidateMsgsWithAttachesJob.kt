package com.vk.im.engine.internal.jobs.attaches

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.models.attaches.AttachWithId
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.instantjobs.InstantJob

/** The messages that hold the attach are shown anew (its content changed on the server). */
class InvalidateMsgsWithAttachesJob(private val attach: AttachWithId) : InstantJob() {
    override fun onExecute(env: Any) {
        val imEnv = env as ImEnvironment
        // Only user messages are checked. Each one holding the attach gets an event, and nothing
        // is saved.
        imEnv.storageManager.msgs.getAll()
            .filter { msg -> msg is MsgFromUser && msg.attaches.any { attach.isSame(it) } }
            .forEach { imEnv.eventHelper.postEvent(this, it.localId) }
    }
}
