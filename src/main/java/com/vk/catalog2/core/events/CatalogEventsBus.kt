package com.vk.catalog2.core.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries what happened on one catalog screen (a list shown, a section opened, recents cleared)
 * to whoever watches it, such as its analytics.
 */
class CatalogEventsBus {
    private val subject = PublishSubject.create<Any>()

    fun post(event: Any) {
        subject.onNext(event)
    }

    /**
     * This is a PublishSubject, so events posted before anyone subscribes are lost, not replayed.
     */
    fun observe(): Observable<Any> = subject
}
