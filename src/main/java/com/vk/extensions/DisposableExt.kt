/*
 * Ties a disposable to a fragment's lifecycle, disposing it on ON_DESTROY, or at once when the
 * fragment's lifecycle is already destroyed. The other two functions are aliases.
 */
package com.vk.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.disposables.Disposable

/** Disposed when the fragment is destroyed; at once if it already is. */
fun Disposable.disposeOnDestroy(fragment: Fragment): Disposable {
    val lifecycle = fragment.lifecycle
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        dispose()
    } else {
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The observer removes itself so the lifecycle does not keep it after
                    // disposing.
                    source.lifecycle.removeObserver(this)
                    dispose()
                }
            }
        })
    }
    return this
}

/**
 * Alias of disposeOnDestroy.
 */
fun Disposable.addToCompositeDisposable(fragment: Fragment): Disposable = disposeOnDestroy(fragment)

/**
 * Lets Kotlin write disposable * fragment.
 */
operator fun Disposable.times(fragment: Fragment): Disposable = disposeOnDestroy(fragment)
