/*
 * Submits a ReplaceMsgsAttachesJob for one attach to the environment's instant job manager and
 * returns Unit; equality, hash and text form depend on the attach alone.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.jobs.attaches.ReplaceMsgsAttachesJob
import com.vk.im.engine.models.attaches.AttachWithId

/**
 * Команда для запуска [ReplaceMsgsAttachesJob]
 */
class ReplaceMsgsAttachesCmd(
        private val attach: AttachWithId
) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        // The command returns once submit returns; no job result is read here.
        env.instantJobManager.submit(ReplaceMsgsAttachesJob(attach))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReplaceMsgsAttachesCmd) return false

        if (attach != other.attach) return false

        return true
    }

    override fun hashCode(): Int {
        return attach.hashCode()
    }

    override fun toString(): String {
        return "ReplaceMsgsAttachesCmd(attach=$attach)"
    }
}
