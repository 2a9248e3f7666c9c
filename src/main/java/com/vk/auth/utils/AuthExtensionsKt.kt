/*
 * Helpers for tinting drawables, showing or hiding views, debounced clicks and text-change
 * streams.
 */
package com.vk.auth.utils

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView

internal fun Drawable.applyTint(tintColor: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN) =
    apply {
        mutate()
        colorFilter = PorterDuffColorFilter(tintColor, mode)
    }

/**
 * One lock for the whole process, so a click on any debounced view blocks clicks on all of them
 * for the lock's 400 ms window.
 */
private val clickLock by lazy { TimeoutLock() }

private fun createClickListener(listener: (View) -> Unit): View.OnClickListener =
    View.OnClickListener {
        // tryLock returns false only when no window is running, and in that case it starts a new
        // one.
        if (!clickLock.tryLock()) {
            listener(it)
        }
    }

internal fun View.show() {
    visibility = View.VISIBLE
}

internal fun View.hide() {
    visibility = View.GONE
}

internal fun View.makeInvisible() {
    visibility = View.INVISIBLE
}

internal fun View.setDebouncedClickListener(listener: (View) -> Unit) {
    setOnClickListener(createClickListener(listener))
}

internal fun TextView.textChanges(): TextChangesObservable = TextChangesObservable(this)
