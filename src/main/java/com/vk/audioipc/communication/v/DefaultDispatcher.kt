/*
 * Sorts each incoming action by kind into one of three queues, one each for requests, responses
 * and events. Each queue is drained by its own QueueExecutionDataBlockThread with the matching
 * processor. Actions only get processed after start has created those threads. shutdown empties
 * and replaces the queues and interrupts the threads, and a later start builds new threads on the
 * new queues. Pending-action reporting and flush deal only with the request queue.
 */
package com.vk.audioipc.communication.v

import androidx.annotation.AnyThread
import com.vk.audioipc.communication.Dispatcher
import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.communication.b0.QueueExecutionDataBlockThread
import com.vk.audioipc.communication.u.b.Event
import com.vk.audioipc.communication.u.b.Request
import com.vk.audioipc.communication.u.b.Response
import com.vk.audioipc.communication.w.ServiceActionProcessor
import java.util.concurrent.LinkedBlockingQueue

/**
 * Request - thread
 * Response - thread
 * Event - thread
 */
class DefaultDispatcher(
    private val requestProcessor: ServiceActionProcessor,
    private val responseProcessor: ServiceActionProcessor,
    private val eventProcessor: ServiceActionProcessor
) : Dispatcher {

    /**
     * These are var so shutdown can swap in new empty queues; start hands whichever instances are
     * current to the new threads.
     */
    private var requestQueue = LinkedBlockingQueue<ServiceAction>()
    private var responseQueue = LinkedBlockingQueue<ServiceAction>()
    private var eventQueue = LinkedBlockingQueue<ServiceAction>()

    /**
     * Assigned only in start, so shutdown touches them only when started is true.
     */
    private lateinit var blockingRequestThread: QueueExecutionDataBlockThread
    private lateinit var blockingResponseThread: QueueExecutionDataBlockThread
    private lateinit var nonBlockingEventThread: QueueExecutionDataBlockThread

    /**
     * Both flags are false before the first start, so an early shutdown still clears the queues
     * and sets stopped.
     */
    private var stopped = false
    private var started = false


    /**
     * Puts on unbounded LinkedBlockingQueues do not block. An action that is not a Request,
     * Response or Event matches no branch and is dropped.
     */
    override fun process(action: ServiceAction) {
        when (action) {
            is Request -> {
                requestQueue.put(action)
            }
            is Response -> responseQueue.put(action)
            is Event -> eventQueue.put(action)
        }
    }

    @AnyThread
    override fun getPendingActions(): Collection<ServiceAction> {
        synchronized(this) {
            // Returns a copy of queued requests only; queued responses and events are not
            // included.
            return requestQueue.toList()
        }
    }

    @AnyThread
    override fun flush() {
        synchronized(this) {
            // Discards only the requests that the request thread has not yet taken.
            requestQueue.clear()
        }
    }

    @AnyThread
    override fun start() {
        synchronized(this) {
            // Repeated calls do nothing until shutdown resets started.
            if (started) {
                return
            }

            blockingRequestThread = QueueExecutionDataBlockThread(requestQueue, requestProcessor).apply {
                start()
            }
            blockingResponseThread = QueueExecutionDataBlockThread(responseQueue, responseProcessor).apply {
                start()
            }
            nonBlockingEventThread = QueueExecutionDataBlockThread(eventQueue, eventProcessor).apply {
                start()
            }

            started = true
            stopped = false
        }
    }

    @AnyThread
    override fun shutdown() {
        synchronized(this) {
            // Shutdown returns here if already stopped; the threads below are interrupted only
            // once they have been started.
            if (stopped) {
                return
            }

            // Old queues are emptied before being replaced, so a thread still holding one finds no
            // work left.
            requestQueue.clear()
            responseQueue.clear()
            eventQueue.clear()

            requestQueue = LinkedBlockingQueue()
            responseQueue = LinkedBlockingQueue()
            eventQueue = LinkedBlockingQueue()

            // Without this guard, reading the lateinit threads before any start would throw
            // UninitializedPropertyAccessException.
            if (started) {
                blockingRequestThread.interrupt()
                blockingResponseThread.interrupt()
                nonBlockingEventThread.interrupt()
            }

            // After this a new start is allowed and creates three fresh threads.
            stopped = true
            started = false
        }
    }
}
