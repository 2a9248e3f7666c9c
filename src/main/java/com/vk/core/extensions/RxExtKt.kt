/*
 * Extends RxJava streams and disposables with Android helpers: a time-based smoothing filter, a
 * loading indicator tied to a stream's lifetime, subscribe shortcuts, and ways to end a Disposable
 * with an activity, a view, a CompositeDisposable or a Future. The loading variants all funnel
 * into withLoadingOptions, which returns the stream unchanged when no activity is found. Each
 * subscribe shortcut passes an error consumer to subscribe, so errors reach a handler instead of
 * being thrown.
 */
@file:JvmName("RxExtKt")

package com.vk.core.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import com.vk.core.util.RxUtil
import com.vk.core.util.findActivity
import com.vk.log.L
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import libs.base.core.R
import libs.base.lifecycle.ActivityLifecycleListener

/**
 * Default error handler for subscribeBy; it only logs.
 */
private val emptyOnError: (Throwable) -> Unit = { L.e(it) }

// Folds values with [mapper]; each time [period] elapses the folded value is stored and folding restarts.
// Values arriving within the period are replaced by the last stored value.
fun <N : Number> Observable<N>.throttleSmoothed(
    period: Long,
    unit: TimeUnit,
    mapper: (Double, N) -> Double
): Observable<Double> {
    // These locals are captured by the filter and map lambdas, so every subscription to the
    // returned stream shares one state.
    var mapValue: Double = 0.0
    var value: Double = 0.0
    var lastTime: Long = 0
    return filter { newValue ->
        value = if (value != 0.0) mapper(value, newValue).toDouble() else newValue.toDouble()
        // With lastTime at 0, the first value, arriving well after boot, counts as past the
        // period: with a 100 ms period it is stored and dropped, and each value in the next 100 ms
        // emits it.
        val last = SystemClock.uptimeMillis() - lastTime < unit.toMillis(period)
        if (!last) {
            lastTime = SystemClock.uptimeMillis()
            mapValue = value
            value = 0.0
        }
        // The value that closes a period is dropped; only values inside a period pass, each mapped
        // to mapValue.
        last
    }.map {
        mapValue
    }
}

fun <T> Observable<T>.withLoading(context: Context?): Observable<T> =
    withLoadingOptions(context = context)

fun <T> Observable<T>.withLoadingDelay(
    context: Context?,
    delay: Long
): Observable<T> = withLoadingOptions(delay = delay, context = context)

// Shows a loading indicator in the context's activity while the stream is active;
// without an activity the stream is returned unchanged.
fun <T> Observable<T>.withLoadingOptions(
    context: Context?,
    delay: Long = 300,
    layoutRes: Int = R.layout.rx_loading,
    isCancelable: Boolean = true,
    isTransparent: Boolean = false
): Observable<T> {
    context ?: return this
    val activity = context.findActivity() ?: return this
    // One indicator is built per call, so all subscriptions to the returned stream share it.
    val loadingIndicator =
        LoadingIndicator(
            activity,
            Handler(Looper.getMainLooper()),
            layoutRes,
            isCancelable,
            isTransparent
        )
    // The indicator lives on the main thread: the stream's events reach it, and the subscriber, there.
    return observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
        // Cancelling the indicator's dialog disposes the upstream.
        loadingIndicator.cancelOnDispose(it)
        loadingIndicator.showDelayed(delay)
    }.doOnComplete {
        // Completion, error and dispose each dismiss the indicator, covering every way the stream
        // can end.
        loadingIndicator.dismiss()
    }.doOnError {
        loadingIndicator.dismiss()
    }.doOnDispose {
        loadingIndicator.dismiss()
    }
}

fun <T> Single<T>.withLoadingSingle(
    context: Context?,
    delay: Long = 300,
    layoutRes: Int = R.layout.rx_loading,
    isCancelable: Boolean = true,
    isTransparent: Boolean = false
): Observable<T> =
    toObservable().withLoadingOptions(
        context,
        delay,
        layoutRes,
        isCancelable,
        isTransparent
    )

/**
 * Errors go to EmptyErrorConsumer, whose accept does nothing, so they are dropped silently.
 */
fun <T> Observable<T>.subscribeSafe(action: (t: T) -> Unit): Disposable =
    subscribe(FunctionConsumer(action), EmptyErrorConsumer)

/**
 * Returns the same Disposable for chaining; an activity already finishing or destroyed disposes it
 * at once instead of registering a lifecycle listener.
 */
fun Disposable.disposeOnDestroy(activity: Activity): Disposable =
    when {
        !activity.isFinishing && !activity.isDestroyed -> apply {
            activity.addLifecycleListener(object : ActivityLifecycleListener() {
                override fun onActivityDestroyed() {
                    this@disposeOnDestroy.dispose()
                }
            })
        }
        else -> apply { dispose() }
    }

fun Disposable.disposeOnDetach(view: View): Disposable =
    apply {
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                // The listener removes itself first, so disposal happens on the first detach only,
                // even if the view is attached again later.
                view.removeOnAttachStateChangeListener(this)
                dispose()
            }
        })
    }

fun Disposable.addToComposite(compositeDisposable: CompositeDisposable): Disposable =
    apply {
        compositeDisposable.add(this)
    }

/**
 * Blocks the calling thread until the first item; an error, or completing with no item
 * (blockingFirst then throws NoSuchElementException), yields null.
 */
fun <T> Observable<T>.blockingGetOrNull(): T? =
    try {
        blockingFirst()
    } catch (e: Throwable) {
        null
    }

/**
 * No Disposable is returned, so the subscription runs until the stream terminates; the callbacks
 * run inside the doOn operators placed ahead of subscribe.
 */
@SuppressLint("CheckResult")
fun <T> Observable<T>.subscribeBy(
    onNext: ((T) -> Unit)? = null,
    onComplete: (() -> Unit)? = null,
    onError: (Throwable) -> Unit = emptyOnError
) {
    // Errors default to logging through L.e, and the subscribe() below takes an error consumer, so
    // an error is never left unhandled.
    var observable = doOnError(FunctionConsumer(onError))
    if (onComplete != null) {
        observable = observable.doOnComplete(FunctionAction(onComplete))
    }
    if (onNext != null) {
        observable = observable.doOnNext(FunctionConsumer(onNext))
    }
    observable.subscribe(RxUtil.emptyConsumer(), EmptyErrorConsumer)
}

/**
 * Does nothing if either the composite or the disposable is null.
 */
fun CompositeDisposable?.addSafely(disposable: Disposable?) {
    this?.let { dis ->
        disposable?.let { dis.add(it) }
    }
}

fun Disposable?.isNotDisposed(): Boolean = this != null && !isDisposed

/**
 * Wraps the Future so disposing the composite cancels it; it reads as disposed once cancelled or
 * finished.
 */
fun Future<*>.addFuture(composite: CompositeDisposable) {
    composite.add(object : Disposable {
        override fun isDisposed(): Boolean = isCancelled || isDone
        override fun dispose() {
            cancel(true)
        }
    })
}

fun <T> Observable<T>.subscribeWithLogging(): Disposable =
    subscribe(RxUtil.emptyConsumer(), RxUtil.loggingConsumer())

fun Disposable.addToCompositeDisposable(compositeDisposable: CompositeDisposable): Disposable =
    apply { compositeDisposable.add(this) }

fun Disposable?.disposeSafely() {
    this?.dispose()
}

fun <T> Observable<T>.withProgressDialog(context: Context?): Observable<T> = withLoading(context)

fun <T> Observable<T>.wrapProgress(context: Context?): Observable<T> = withLoading(context)

/** A null disposable is skipped. */
operator fun CompositeDisposable.plusAssign(disposable: Disposable?) {
    disposable?.let { add(it) }
}
