package com.vk.core.events

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/** Carries profile and community events between screens, delivered on the main thread. */
class ProfileEventsBus {
    /**
     * Serialized, so send may be called from more than one thread.
     */
    private val subject = PublishSubject.create<ProfileEvent>().toSerialized()

    /**
     * Subscribers get only the events sent after they subscribe; nothing is replayed.
     */
    val events: Observable<ProfileEvent> get() = subject.observeOn(AndroidSchedulers.mainThread())

    fun send(event: ProfileEvent) = subject.onNext(event)
}

val profileBus = ProfileEventsBus()
