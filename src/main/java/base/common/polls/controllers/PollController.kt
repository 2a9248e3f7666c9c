package base.common.polls.controllers

import base.common.polls.events.updates.PollUpdatedEvent
import com.vk.dto.polls.Poll
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The app-wide bus of poll changes: a screen that changes a poll reports it with update, and every
 * screen showing that poll hears it through events.
 */
object PollController {
    /**
     * Not replayed: a subscriber hears only later updates, on the thread that called update.
     */
    private val subject = PublishSubject.create<PollUpdatedEvent>()

    @JvmStatic
    fun update(poll: Poll) {
        subject.onNext(PollUpdatedEvent(poll))
    }

    @JvmStatic
    fun events(): Observable<PollUpdatedEvent> = subject
}
