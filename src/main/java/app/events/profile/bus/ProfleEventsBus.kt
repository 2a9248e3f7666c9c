/*
 * A process-wide bus that delivers each posted event only to the subscribers present at that
 * moment.
 */
package app.events.profile.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** Tells the open screens of profile and membership changes. */
class ProfleEventsBus private constructor() {
    /**
     * toSerialized lets post be called from several threads at once.
     */
    private val subject = PublishSubject.create<ProfleEvents>().toSerialized()

    fun post(event: ProfleEvents) = subject.onNext(event)

    /**
     * hide keeps subscribers from casting back to the subject and posting through it.
     */
    fun toObservable(): Observable<ProfleEvents> = subject.hide()

    companion object {
        private val instance = ProfleEventsBus()

        @JvmStatic
        fun getInstance() = instance
    }
}
