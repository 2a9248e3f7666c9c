package com.vk.libvideo.events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Tells the open video lists that a video or album changed. */
object VideoEventBus {
    /**
     * Serialized so that posts from several threads reach subscribers one at a time. Earlier
     * events are not replayed to a late subscriber.
     */
    private val subject = PublishSubject.create<VideoEvent>().toSerialized()

    val events: Observable<VideoEvent> get() = subject

    @JvmStatic
    fun post(event: VideoEvent) = subject.onNext(event)
}
