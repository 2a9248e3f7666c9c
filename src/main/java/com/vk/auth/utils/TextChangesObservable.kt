/*
 * Turns a TextView's text changes into an Rx stream: each subscription registers its own watcher,
 * which also serves as the subscriber's Disposable, and every onTextChanged call becomes one
 * AuthExtensions value.
 */
package com.vk.auth.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

internal class TextChangesObservable(
    private val view: TextView
) : Observable<AuthExtensions>() {

    /**
     * The flag is set on the instance, so it affects every later subscription, not only the next
     * one.
     */
    private var skipInitial = false

    override fun subscribeActual(observer: Observer<in AuthExtensions>) {
        val listener =
            TextChangesListener(view, observer).also(observer::onSubscribe).also {
                view.addTextChangedListener(it)
            }

        // Unless skipped, the current text is emitted right after registration with start, before
        // and count all set to 0.
        if (!skipInitial) {
            observer.onNext(
                AuthExtensions(
                    view,
                    view.text,
                    0, 0, 0
                )
            )
        }
    }

    fun skipInitialValue(): TextChangesObservable {
        skipInitial = true
        return this
    }

    class TextChangesListener(
        private val view: TextView,
        private val observer: Observer<in AuthExtensions>
    ) : MainThreadDisposable(), TextWatcher {

        override fun onDispose() {
            // Removing the watcher on dispose stops further callbacks, and the isDisposed check
            // below also guards each one.
            view.removeTextChangedListener(this)
        }

        override fun afterTextChanged(s: Editable?) {}

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!isDisposed) {
                observer.onNext(
                    AuthExtensions(
                        view,
                        s,
                        start,
                        before,
                        count
                    )
                )
            }
        }
    }
}
