package com.vk.core.vc

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.util.LongSparseArray
import com.vk.core.extensions.putLong
import com.vk.core.util.AppContextHolder
import com.vk.core.util.Screen
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keyboard controlling. Mutable
 */
object KeyboardController {
    /**
     * Join object-listener for keyboard state (shown or hidden)
     */
    interface KeyboardListener {

        /**
         * Notifies, that keyboard shown.
         *
         * @param keyboardHeight height of visible keyboard
         */
        fun onKeyboardShown(keyboardHeight: Int) = Unit

        /**
         * Notifies, that keyboard hidden.
         */
        fun onKeyboardHidden() = Unit
    }

    /**
     * Lazy, so the app context is first needed when a height is loaded or saved.
     */
    private val preferences: SharedPreferences by lazy {
        AppContextHolder.appContext
            .getSharedPreferences("keyboard", Context.MODE_PRIVATE)
    }

    private val minKeyboardHeight: Int = Screen.dpToPx(100)

    private val keyboardHeights = LongSparseArray<Int>()

    private val listeners =
        CopyOnWriteArrayList<KeyboardListener>()

    private var currentKeyboardHeight: Int = 0

    /**
     * Add object-listener [listener].
     *
     * Method is thread-safe, listeners are kept in a CopyOnWriteArrayList.
     *
     * @param listener join object-listener for keyboard state (shown or hidden)
     */
    fun addListener(listener: KeyboardListener): Boolean {
        return listeners.add(listener)
    }

    /**
     * Remove object-listener [listener].
     *
     * Method is thread-safe, listeners are kept in a CopyOnWriteArrayList.
     *
     * @param listener join object-listener for keyboard state (shown or hidden)
     */
    fun removeListener(listener: KeyboardListener): Boolean {
        return listeners.remove(listener)
    }

    /**
     * Notifies of visible screen area updates
     *
     * @param visibleScreenArea current screen area
     */
    fun onVisibleRectChanged(visibleScreenArea: Rect) {
        // currentKeyboardHeight holds the bottom of the last visible rect. An unchanged bottom
        // returns early, so listeners are not told the same state twice.
        if (currentKeyboardHeight == visibleScreenArea.bottom) {
            return
        }
        saveKeyboardHeight(visibleScreenArea)

        // The keyboard counts as visible only when the stored bottom is greater than 100dp in
        // pixels.
        if (isKeyboardVisible) {
            notifyKeyboardShown(currentKeyboardHeight)
        } else {
            notifyKeyboardHidden()
        }
    }

    /**
     * Keyboard height for current screen configuration
     * with passed [defaultHeight] value.
     *
     * @param defaultHeight default keyboard height value,
     * by default is a half of current screen [Screen.realWidth]
     */
    @JvmOverloads
    fun getKeyboardHeight(defaultHeight: Int? = null): Int {
        // Saved heights are read only while the cache is empty. After the first save or load,
        // preferences are not read again.
        if (keyboardHeights.size() == 0) {
            loadSavedHeights(keyboardHeights)
        }
        // With no saved value for this configuration, the default is half the real screen width,
        // e.g. 1080 gives 540.
        val defaultKeyboardHeight = defaultHeight
            ?: Screen.realWidth() / 2
        return keyboardHeights.get(
            currentConfigKey(),
            defaultKeyboardHeight
        )
    }

    /**
     * Current keyboard state
     *
     * @return true if keyboard visible
     */
    val isKeyboardVisible: Boolean
        get() = isKeyboardHeight(currentKeyboardHeight)

    /**
     * Saved keyboard height values by configuration key as [Long]
     *
     * @see currentConfigKey
     */
    private fun loadSavedHeights(keyboardHeights: LongSparseArray<Int>) {
        preferences.all.keys
            .forEach {
                // Every key in the "keyboard" preferences must be a decimal config key as written
                // by saveKeyboardHeight. Any other key makes toLong throw NumberFormatException.
                keyboardHeights.putLong(it.toLong(), preferences.getInt(it, Screen.realWidth() / 2))
            }
    }

    /**
     * Current keyboard height predicate
     *
     * @param keyboardHeight verified height
     * @return true if valid keyboard configuration
     */
    private fun isKeyboardHeight(keyboardHeight: Int): Boolean {
        return keyboardHeight > minKeyboardHeight
    }

    /**
     * Notifies listeners of keyboard shown
     *
     * @param keyboardHeight visible keyboard height
     */
    private fun notifyKeyboardShown(keyboardHeight: Int) {
        // CopyOnWriteArrayList iterates over a snapshot, so a listener may remove itself during
        // the callback.
        listeners.forEach { listener ->
            listener.onKeyboardShown(keyboardHeight)
        }
    }

    /**
     * Stores the bottom of [visibleScreenArea] as the current keyboard height.
     * If it is a keyboard height, it is also saved for the current screen configuration,
     * both in [keyboardHeights] and in the preferences.
     *
     * Key is a [Long] number, which is a combination of height, width and rotation values.
     *
     * @see currentConfigKey
     */
    private fun saveKeyboardHeight(visibleScreenArea: Rect) {
        currentKeyboardHeight = visibleScreenArea.bottom
        if (isKeyboardHeight(currentKeyboardHeight)) {
            // The cache and the preferences get the same value, so after a restart the height for
            // this configuration stays the same.
            keyboardHeights.putLong(currentConfigKey(), visibleScreenArea.bottom)
            preferences.edit().putInt(currentConfigKey().toString(), visibleScreenArea.bottom).apply()
        }
    }

    /**
     * Current screen configuration key, combined from screen rotation, width and height values
     * @return configuration key
     */
    private fun currentConfigKey(): Long {
        val rot: Long = Screen.rotation().toLong()
        val width: Long = Screen.width().toLong()
        val height: Long = Screen.realHeight().toLong()

        // Height goes in from bit 48, width from bit 16, and rotation in the low 16 bits. For
        // example, height 2400, width 1080 and rotation 1 give (2400 shl 48) or (1080 shl 16) or 1
        // = 675539944176353281.
        return (height shl 32 or width).shl(16) or rot
    }

    /**
     * Notifies listeners of keyboard hidden
     */
    private fun notifyKeyboardHidden() {
        listeners.forEach { listener ->
            listener.onKeyboardHidden()
        }
    }

}
