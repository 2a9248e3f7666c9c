package com.vk.im.engine.concurrent

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

object ImExecutors {
    /** Where commands that fan out run their parts side by side. */
    val scheduler: Scheduler = Schedulers.from(Executors.newCachedThreadPool { Thread(it, "im-parallel").apply { isDaemon = true } })
}
