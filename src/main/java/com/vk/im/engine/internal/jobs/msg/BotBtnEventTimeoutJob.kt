package com.vk.im.engine.internal.jobs.msg

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.d.BotBtnLoadingUpdateCmd
import com.vk.instantjobs.InstantJob

/** When the bot has not answered a button's event in time, the button stops loading. */
class BotBtnEventTimeoutJob(private val eventId: String, timeoutMs: Long) : InstantJob(timeoutMs) {
    override fun onExecute(env: Any) {
        val imEnv = env as ImEnvironment
        // Runs after timeoutMs. An event that is no longer pending is left as it is.
        val position = imEnv.storageManager.buttons.getPendingEvent(eventId) ?: return
        // false makes the button stop loading.
        imEnv.submitCmd(BotBtnLoadingUpdateCmd(position, false, eventId))
    }
}
