package com.vk.core.concurrent

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's schedulers: background work, audio work on its own single thread, computation, and
 * results delivered on the main thread.
 */
object VkExecutors {

    private fun threads(name: String) = object : ThreadFactory {
        private val count = AtomicInteger()
        // Daemon threads don't keep the process alive. Numbering starts at 1, giving
        // vk-background-1, vk-background-2 and so on.
        override fun newThread(r: Runnable) = Thread(r, "$name-${count.incrementAndGet()}").apply { isDaemon = true }
    }

    /**
     * Created on first use. Idle threads are reused, and new ones are made without a limit while
     * all are busy.
     */
    private val background: Scheduler by lazy { Schedulers.from(Executors.newCachedThreadPool(threads("vk-background"))) }

    private val audio: Scheduler by lazy { Schedulers.from(Executors.newSingleThreadExecutor(threads("vk-audio"))) }

    @JvmStatic
    fun backgroundScheduler(): Scheduler = background

    /** One thread, so audio tasks run in the order they were given. */
    @JvmStatic
    fun audioScheduler(): Scheduler = audio

    @JvmStatic
    fun resultScheduler(): Scheduler = AndroidSchedulers.mainThread()

    /**
     * Read each time, but RxJava hands back its one shared computation scheduler.
     */
    val computationScheduler: Scheduler
        get() = Schedulers.computation()
}
