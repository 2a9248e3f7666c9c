/*
 * Emits a linear ramp from startValue to endValue on the main thread, one value per interval, then
 * endValue itself and completion.
 */
package com.vk.cameraui.utils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.observers.DisposableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.roundToLong

class RxLinearAnimator(
    private val startValue: Float,
    private val endValue: Float,
    private val unitDuration: Long,
    private val intervalMillis: Long = DEFAULT_INTERVAL
) : RxAnimator() {

    override fun subscribeActual(observer: Observer<in Float>?) {
        super.subscribeActual(observer)
        // unitDuration is the time in milliseconds for a value change of 1
        val duration = (unitDuration * Math.abs(endValue - startValue)).roundToLong()
        // Example: 0 to 1 with unitDuration 200 and interval 25 gives duration 200, count 8 and
        // step 0.125, so 0, 0.125 … 0.875 arrive every 25 ms from time 0.
        val count = duration / intervalMillis
        // The step is negative when the ramp runs down from a larger start.
        val step = (startValue - endValue).takeIf { it > 0 }
            ?.let { -intervalMillis.toFloat() / unitDuration }
            ?: intervalMillis.toFloat() / unitDuration
        val observable = Observable.intervalRange(
            0L,
            count,
            0,
            intervalMillis,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
        val subscription = object : DisposableObserver<Long>() {
            fun emit(value: Long) {
                observer?.onNext(startValue + value * step)
            }

            override fun onNext(t: Long) {
                emit(t)
            }

            override fun onError(e: Throwable) {
                observer?.onError(e)
            }

            // The last tick stops short of endValue, so it is sent here; with count 0 only
            // endValue is emitted.
            override fun onComplete() {
                observer?.onNext(endValue)
                observer?.onComplete()
            }
        }
        observable.subscribe(subscription)
        setSubscription(subscription)
    }
}
