/*
 * Schedules invalidation of the messages that use a given attach by submitting an
 * InvalidateMsgsWithAttachesJob to the environment's job manager. The command itself reads and
 * writes no storage.
 */
package com.vk.im.engine.commands.etc

import com.vk.im.engine.ImEnvironment
import com.vk.im.engine.i.BaseImEngineCmd
import com.vk.im.engine.internal.jobs.attaches.InvalidateMsgsWithAttachesJob
import com.vk.im.engine.models.attaches.AttachWithId

class InvalidateMsgsWithAttachesCmd(private val attach: AttachWithId) : BaseImEngineCmd<Unit>() {

    override fun execute(env: ImEnvironment) {
        enqueueInvalidation(env)
    }

    /**
     * execute only delegates here. Each call builds a fresh job for the attach, so calling it
     * twice submits two job instances.
     */
    fun enqueueInvalidation(env: ImEnvironment) {
        val job = InvalidateMsgsWithAttachesJob(attach)
        env.jobManager.submit(job)
    }

    /**
     * Unlike the cancel command, this compares the whole AttachWithId through its equals, not just
     * one id field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvalidateMsgsWithAttachesCmd) return false

        if (attach != other.attach) return false

        return true
    }

    override fun hashCode(): Int {
        return attach.hashCode()
    }

    override fun toString(): String {
        return "InvalidateMsgsWithAttachesCmd(" +
                "attach=$attach)"
    }

}
