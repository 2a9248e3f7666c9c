package com.vk.api.base

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The thread that a request's observable sends the request on. */
class ApiThreadHolder(val scheduler: Scheduler) {
    companion object {
        /**
         * The shared holder for requests sent on RxJava's io thread pool.
         */
        @JvmField
        val IO = ApiThreadHolder(Schedulers.io())
    }
}
