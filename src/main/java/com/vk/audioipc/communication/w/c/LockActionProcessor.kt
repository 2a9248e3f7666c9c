/*
 * Runs a wrapped processor while holding a ReentrantLock, then blocks on a Condition for up to
 * timeoutSeconds. The calling thread stays blocked until other code signals that condition or the
 * wait times out. Timeouts and thrown errors are logged and passed to the optional telemetry.
 */
package com.vk.audioipc.communication.w.c

import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.a0.MusicPlayerTelemetry
import com.vk.audioipc.communication.w.ServiceActionProcessor
import com.vk.music.common.Music
import com.vk.music.logger.MusicLogger
import com.vk.music.utils.ThrowableUtils
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

class LockActionProcessor(
    private val processor: ServiceActionProcessor,
    private val lock: ReentrantLock,
    private val condition: Condition,
    private val timeoutSeconds: Long,
    private val telemetry: MusicPlayerTelemetry? = null
) : ServiceActionProcessor {
    private val throwableUtils: ThrowableUtils = Music.ThrowableUtilsProvider.get()

    override fun process(action: ServiceAction) {
        MusicLogger.d("lockExecute:", action)


        lock.apply {
            lock()
        }

        try {

            processor.process(action)

            // await releases the lock while waiting so the signalling side can take it. It returns
            // false if timeoutSeconds, say 5, pass with no signal.
            if (!condition.await(timeoutSeconds, TimeUnit.SECONDS)) {
                MusicLogger.error("Thread unlock itself from cmd =", action)
                telemetry?.logError(null)
            }
        } catch (t: Throwable) {
            MusicLogger.error("cmd = $action, LockExecution: ${throwableUtils.toSafeString(t)}")
            telemetry?.logError(t)
            // Wakes one thread waiting on this condition, if there is one; the lock is still held
            // here, as signal requires.
            condition.signal()
        } finally {
            // Runs on every path, including timeouts and exceptions, so the lock is never left
            // held.
            lock.apply {
                unlock()
            }
        }
    }


}
