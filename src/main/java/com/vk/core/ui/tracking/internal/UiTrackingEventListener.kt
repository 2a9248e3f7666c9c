/*
 * Turns fragment, view and dialog changes into screen switches on UiTracker's path and passes each
 * switch to the notify manager. Every entry point first requires Stat to be enabled and the holder
 * to hold something, and view and fragment changes whose new object the holder holds are dropped.
 * Each accepted change resolves an old and a new screen, falling back to the tracker's current
 * screen, and applyScreenChange pushes or trims the path before notifying. skipNextUpdate drops
 * one later view or fragment change, and runSilently makes the next fragment change report from
 * the current screen.
 */
package com.vk.core.ui.tracking.internal

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import com.vk.core.ui.v.UiTrackingScreenSwitchListener
import com.vk.core.ui.v.UiTracker
import com.vk.core.ui.v.UiTrackingScreen
import com.vk.core.ui.tracking.markers.UiTrackingMarker
import com.vk.stat.Stat
import com.vk.stat.scheme.SchemeStat.EventScreen

/**
 * Класс, который занимается статистикой ui событий
 */
class UiTrackingEventListener(private val notifyManager: UiNotifyManager) : UiTrackingScreenSwitchListener {

    /**
     * Set by skipNextUpdate and cleared only by consumeSkip, which only onViewChanged and
     * onFragmentChanged call. Dialog changes and direct dispatches neither use nor clear it.
     */
    private var skipNext = false
    /**
     * True from runSilently until the next fragment change that passes the guards. While it is
     * true, isTrackingObject accepts any old fragment, even null.
     */
    private var suppressed = false

    /**
     * Reads and clears the flag, so skipNextUpdate cancels exactly one change that reaches this
     * check.
     */
    private fun consumeSkip(): Boolean {
        val result = skipNext
        skipNext = false
        return result
    }

    /**
     * With stats off or nothing in the holder, every entry point returns early and the path is not
     * updated at all.
     */
    private fun isTrackingEnabled(): Boolean {
        return Stat.isEnabled() && UiTracker.holder.count() > 0
    }

    private fun isViewTracked(view: View): Boolean {
        return UiTracker.holder.holds(view)
    }

    private fun isFragmentTracked(fragment: Fragment): Boolean {
        return UiTracker.holder.holds(fragment)
    }

    private fun isTrackingObject(obj: Any?): Boolean {
        return obj is UiTrackingMarker || suppressed
    }

    fun skipNextUpdate() {
        skipNext = true
    }

    /**
     * Showing a dialog reports a forward switch from the current screen to the dialog's screen, or
     * nothing when there is no current screen. Hiding one steps back one screen through
     * restoreScreen.
     */
    fun onDialogVisibilityChanged(dialog: Dialog, isShow: Boolean) {
        if (!isTrackingEnabled()) return
        if (isShow) {
            val current = UiTracker.currentScreen()
            if (current != null) {
                val dialogInfo = UiTrackingUtils.toScreen(dialog)
                applyScreenChange(current, dialogInfo, true)
            }
        } else {
            restoreScreen()
        }
    }

    fun onViewChanged(viewOld: View?, viewNew: View, isForward: Boolean) {
        // consumeSkip is checked last, so the skip flag survives calls dropped because tracking is
        // off or the new view is itself tracked.
        if (!isTrackingEnabled() || isViewTracked(viewNew) || consumeSkip()) return
        val viewNewInfo = UiTrackingUtils.toScreen(viewNew)
        // An old view that is itself tracked, or absent, is replaced by the tracker's current
        // screen. With neither, nothing is reported.
        val viewOldInfo = viewOld?.takeIf { !isViewTracked(it) }?.let { UiTrackingUtils.toScreen(it) }
            ?: UiTracker.currentScreen()
        if (viewOldInfo != null) {
            applyScreenChange(viewOldInfo, viewNewInfo, isForward)
        }
    }

    fun onFragmentChanged(fragmentOld: Fragment?, fragmentNew: Fragment, isForward: Boolean) {
        if (
            !isTrackingEnabled() ||
            isFragmentTracked(fragmentNew) ||
            consumeSkip()
        ) return
        // While runSilently is active, the switch is reported from the tracker's current screen.
        // Suppression then ends, which runSilently reads afterwards.
        if (isTrackingObject(fragmentOld)) {
            // With no current screen nothing is reported, yet suppression still ends.
            UiTracker.currentScreen()?.let { old ->
                val new = UiTrackingUtils.toScreen(fragmentNew)
                applyScreenChange(old, new, isForward)
            }
            suppressed = false
        } else {
            handleFragmentChange(fragmentOld, fragmentNew, isForward)
        }
    }

    private fun handleFragmentChange(
        oldFragment: Fragment?,
        newFragment: Fragment,
        isForward: Boolean
    ) {
        // The first fragment on an empty path is always reported as a forward switch from NOWHERE.
        if (oldFragment == null && UiTracker.path.current == null) {
            applyScreenChange(
                screenOld = UiTrackingScreen(EventScreen.NOWHERE),
                screenNew = UiTrackingUtils.toScreen(newFragment),
                isForward = true
            )
        } else {
            val screenNew = UiTrackingUtils.toScreen(newFragment)
            // An old fragment held by the holder is not used as the old screen; the path's current
            // entry replaces it. With neither, nothing is reported.
            val screenOld = oldFragment
                ?.takeIf { !isFragmentTracked(it) }
                ?.let { UiTrackingUtils.toScreen(it) }
                ?: UiTracker.path.current
            if (screenOld != null) {
                applyScreenChange(screenOld, screenNew, isForward)
            }
        }
    }

    private fun applyScreenChange(
        screenOld: UiTrackingScreen,
        screenNew: UiTrackingScreen,
        isForward: Boolean
    ) {
        // Identical screens change neither the path nor the listeners.
        if (screenOld == screenNew) return
        when {
            // Going back trims the path to end at the new screen; going forward pushes it.
            !isForward -> UiTracker.path.removeAfter(screenNew)
            else -> UiTracker.path.current = screenNew
        }
        // Listeners are notified only after the path has changed, so a listener reading the path
        // sees the new state.
        notifyManager.notifyScreenSwitched(screenOld, screenNew, isForward)
    }

    /**
     * Switches reported from outside go through dispatchScreenChange and so share its enabled
     * check.
     */
    override fun notifyScreenSwitched(
        screenOld: UiTrackingScreen?,
        screenNew: UiTrackingScreen,
        isForward: Boolean
    ) {
        dispatchScreenChange(screenOld, screenNew, isForward)
    }

    /**
     * Turns suppression on while functions run. The starting screen leaves the path only when
     * clearPath is set, a screen existed, and a fragment change inside cleared suppression.
     */
    fun runSilently(clearPath: Boolean, functions: () -> Unit) {
        // Captured before functions run, so it is the screen that was active before the silent
        // work.
        val current = UiTracker.currentScreen()
        suppressed = true
        functions()
        when {
            clearPath && current != null && !suppressed -> UiTracker.path.removeScreen(current)
        }
    }

    fun restoreScreen() {
        if (!isTrackingEnabled()) return
        val current = UiTracker.currentScreen()
        // topScreen is the entry below the last one, so this returns one step back.
        val backScreen = UiTracker.path.topScreen
        if (current != null && backScreen != null) {
            applyScreenChange(current, backScreen, false)
        }
    }

    /**
     * Unlike the view and fragment entry points, this neither checks the holder for the new screen
     * nor consumes the skip flag.
     */
    fun dispatchScreenChange(
        screenOld: UiTrackingScreen?,
        screenNew: UiTrackingScreen,
        isForward: Boolean
    ) {
        if (!isTrackingEnabled()) return
        // Falls back from the given old screen to the current one, then to NOWHERE, so a switch is
        // always reported when tracking is enabled.
        val currentScreen =
            screenOld ?: UiTracker.currentScreen()
            ?: UiTrackingScreen(EventScreen.NOWHERE)
        applyScreenChange(currentScreen, screenNew, isForward)
    }
}
