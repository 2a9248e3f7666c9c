/*
 * Watches the global layout of each attached root and calls the matching callback only when the
 * state switches between shifted and default, or when a realign is forced.
 */
package com.vk.auth

import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Moves a screen's content up while the keyboard covers a part of it: the shifted layout is
 * applied while the visible part of the root is under three quarters of its height, the default
 * layout otherwise.
 */
object AlignmentHelper {

    private class Watcher(val root: ViewGroup, val shifted: () -> Unit, val default: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Null until the first layout, so the first check always calls one of the callbacks.
         */
        var isShifted: Boolean? = null

        override fun onGlobalLayout() = realign(false)

        fun realign(force: Boolean) {
            val visible = Rect()
            root.getWindowVisibleDisplayFrame(visible)
            // Integer threshold: with a root view 2000 px tall the limit is 1500, so a visible
            // frame of 1200 px shifts. A root not yet laid out never shifts.
            val shift = root.height > 0 && visible.height() < root.rootView.height * 3 / 4
            if (force || shift != isShifted) {
                isShifted = shift
                if (shift) shifted() else default()
            }
        }
    }

    /**
     * Both key and value are weak; a registered watcher is kept alive by the tree observer that
     * holds it.
     */
    private val watchers = WeakHashMap<ViewGroup, WeakReference<Watcher>>()

    @JvmStatic
    fun attach(root: ViewGroup, shifted: () -> Unit, default: () -> Unit) {
        // Detaching first keeps one watcher per root.
        detach(root)
        val watcher = Watcher(root, shifted, default)
        watchers[root] = WeakReference(watcher)
        root.viewTreeObserver.addOnGlobalLayoutListener(watcher)
    }

    @JvmStatic
    fun detach(root: ViewGroup) {
        watchers.remove(root)?.get()?.let { root.viewTreeObserver.removeOnGlobalLayoutListener(it) }
    }

    /** Applies the layout that fits now, even when it did not change. */
    @JvmStatic
    fun realign(root: ViewGroup) {
        watchers[root]?.get()?.realign(true)
    }

    @JvmStatic
    fun onConfigurationChanged(root: ViewGroup) = realign(root)
}
