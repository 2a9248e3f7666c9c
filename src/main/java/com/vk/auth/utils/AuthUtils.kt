package com.vk.auth.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/** Small helpers of the sign-in screens: the main thread, the keyboard, colours and sizes. */
object AuthUtils {
    /**
     * Created lazily on first use. It is bound to the main looper, so posts run on the main thread
     * from any caller thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs the action on the main thread after the delay; with none, at once when already there. */
    @JvmStatic
    fun runOnMainThread(action: Runnable) = runOnMainThread(action, 0)

    @JvmStatic
    fun runOnMainThread(action: Runnable, delay: Long) {
        // The action runs inline only with no delay on the main thread. Then it runs before this
        // call returns; otherwise it is posted.
        if (delay == 0L && Looper.myLooper() == Looper.getMainLooper()) {
            action.run()
        } else {
            handler.postDelayed(action, delay)
        }
    }

    @JvmStatic
    fun showKeyboard(view: View) {
        // Focus comes first, because showSoftInput acts on the focused view.
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** The sign-in is done: the keyboard it showed goes. */
    @JvmStatic
    fun onAuthSuccess(activity: Activity) {
        // With no focused view there is no window token, and nothing is hidden.
        val focus = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(focus.windowToken, 0)
    }

    @JvmStatic
    fun getColorCompat(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** The resource that the theme's attribute names. */
    @JvmStatic
    fun resolveAttr(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // Returns 0 when the attribute is missing or holds no resource reference.
        return value.resourceId
    }

    /** The colour that the theme's attribute gives. */
    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // The attribute may hold a colour resource, which is resolved, or a literal colour in
        // data.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    @JvmStatic
    fun getColorFromAttr(context: Context, attr: Int): Int = resolveColor(context, attr)

    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /** Whether dark icons read better on the colour. */
    @JvmStatic
    fun isLightColor(color: Int): Boolean =
        0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) > 160

    @JvmStatic
    fun setLightNavigationBar(window: Window, light: Boolean) {
        // The light navigation bar flag exists from API 26 on. Below that, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val flags = window.decorView.systemUiVisibility
            // Only this bit is set or cleared. The other UI flags are kept.
            window.decorView.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }
    }
}
