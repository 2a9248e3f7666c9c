/*
 * Runs as a lowest-priority worker thread that takes service actions from a blocking queue one at
 * a time and passes each to the processor. A failing action is logged and skipped. An interrupt
 * ends the thread.
 */
package com.vk.audioipc.communication.b0

import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.w.ServiceActionProcessor
import com.vk.music.logger.MusicLogger
import java.util.concurrent.BlockingQueue

class QueueExecutionDataBlockThread(
    private val queue: BlockingQueue<ServiceAction>,
    private val processor: ServiceActionProcessor
) : Thread() {

    init {
        priority = Thread.MIN_PRIORITY
    }

    override fun run() {

        try {
            while (!isInterrupted) {
                // Blocks until an action arrives, and an interrupt while waiting throws out to the
                // outer catch, ending the loop.
                val action = queue.take()
                try {
                    processor.process(action)
                } catch (ex: InterruptedException) {
                    throw ex
                } catch (ex: Throwable) {
                    MusicLogger.logException(ex)
                }
            }
        } catch (ex: Throwable) {
            // An interrupt is logged and stops the thread; other processor exceptions are logged
            // inside the loop and processing continues.
            MusicLogger.logException(ex)
        }

    }
}
