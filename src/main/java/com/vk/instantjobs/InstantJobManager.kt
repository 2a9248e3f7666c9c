package com.vk.instantjobs

import com.vk.log.L
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/** Runs jobs one at a time on its own thread, each after its delay, handing them the environment. */
class InstantJobManager(private val env: Any) {

    /**
     * A daemon thread, so waiting jobs do not keep the process alive.
     */
    private val executor = Executors.newSingleThreadScheduledExecutor { Thread(it, "instant-jobs").apply { isDaemon = true } }
    private val pending = mutableListOf<Pair<InstantJob, Future<*>>>()

    fun addJob(job: InstantJob) {
        synchronized(pending) {
            // The task takes the same lock first, so entry is always set and listed before the
            // task reads it, even with no delay.
            lateinit var entry: Pair<InstantJob, Future<*>>
            entry = job to executor.schedule({
                // A job leaves the list as it starts, so cancelJobs only reaches jobs not yet
                // running.
                synchronized(pending) { pending.remove(entry) }
                try {
                    job.onExecute(env)
                } catch (e: Exception) {
                    // A failing job is logged, and the thread goes on to the next one.
                    L.e("InstantJobManager", job, e)
                }
            }, job.delayMs, TimeUnit.MILLISECONDS)
            pending.add(entry)
        }
    }

    fun submit(job: InstantJob) = addJob(job)

    /** Drops the jobs not yet started that the predicate picks. */
    fun cancelJobs(reason: String, predicate: (InstantJob) -> Boolean) {
        synchronized(pending) {
            // filter makes a copy, so removing from pending inside the loop is allowed.
            pending.filter { predicate(it.first) }.forEach {
                L.d("InstantJobManager", "cancel", it.first, reason)
                // Passing false means a job that has already started runs to its end.
                it.second.cancel(false)
                pending.remove(it)
            }
        }
    }

    /** The jobs waiting to run. */
    fun getPendingJobs(): List<InstantJob> = synchronized(pending) { pending.map { it.first } }

    fun shutdown() {
        // Interrupts the running job and drops the queued ones.
        executor.shutdownNow()
    }
}
