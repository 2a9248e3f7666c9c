package com.vk.auth.utils

import java.util.concurrent.CopyOnWriteArraySet

/** Tells its listeners when the soft keyboard shows and hides. */
object KeyboardController {
    interface Listener {
        fun onKeyboardShown(height: Int)

        fun onKeyboardHidden()
    }

    /**
     * Copy-on-write, so a listener may add or remove itself while being told. A listener added
     * twice is kept once.
     */
    private val listeners = CopyOnWriteArraySet<Listener>()

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** The keyboard's height now: 0 when hidden. */
    fun onKeyboardHeightChanged(height: Int) {
        // A negative height counts as hidden too.
        listeners.forEach { if (height > 0) it.onKeyboardShown(height) else it.onKeyboardHidden() }
    }
}
