package com.vk.catalog2.core.events

import com.vk.catalog2.core.events.commands.CatalogCommand
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries commands between the parts of one catalog screen (its presenters and holders). A
 * command posted with [toAllScreens] reaches every open catalog screen, so that a change made in
 * one (a block edited or removed) shows in the others.
 */
class CatalogCommandsBus {
    private val subject = PublishSubject.create<CatalogCommand>()

    @JvmOverloads
    fun post(command: CatalogCommand, toAllScreens: Boolean = false) {
        if (toAllScreens) {
            // everyScreen lives in the companion, so every bus in the process shares it and all of
            // their observers receive the command.
            everyScreen.onNext(command)
        } else {
            subject.onNext(command)
        }
    }

    /**
     * An observer sees this bus's commands and the shared ones. Neither subject replays anything,
     * so commands posted before subscribing are missed.
     */
    fun observe(): Observable<CatalogCommand> = subject.mergeWith(everyScreen)

    companion object {
        private val everyScreen = PublishSubject.create<CatalogCommand>()
    }
}
