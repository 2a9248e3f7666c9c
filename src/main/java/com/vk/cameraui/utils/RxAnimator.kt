/*
 * Base for Observables of Float animation values that hand themselves to the subscriber as its
 * Disposable. A subclass starts an internal Long observer and registers it with setSubscription,
 * and disposing the animator disposes that observer; before registration isDisposed reports false.
 */
package com.vk.cameraui.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver

abstract class RxAnimator : Observable<Float>(), Disposable {

    protected companion object {
        const val DEFAULT_INTERVAL = 25L
    }

    private var subscription: DisposableObserver<Long>? = null

    protected fun setSubscription(value: DisposableObserver<Long>) {
        subscription = value
    }

    override fun subscribeActual(observer: Observer<in Float>?) {
        observer?.onSubscribe(this)
    }

    override fun isDisposed(): Boolean = subscription?.isDisposed ?: false

    override fun dispose() {
        subscription?.dispose()
        subscription = null
    }
}
