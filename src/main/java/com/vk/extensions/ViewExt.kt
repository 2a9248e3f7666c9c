package com.vk.extensions

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.SystemClock
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.appcompat.content.res.AppCompatResources

/** Taps closer together than this to the last accepted one are dropped. */
private const val CLICK_LOCK_MS = 400L

/** No tap yet: the first one is never taken for a double tap, however early the clock reads. */
private var lastClickTime = -CLICK_LOCK_MS

/**
 * True when the previous accepted tap, on any view, was less than 400 ms ago; otherwise the tap
 * is accepted and starts a new window.
 */
fun isDoubleClick(): Boolean {
    // Uses uptime rather than wall time, so changing the device clock cannot open or close the
    // window.
    val now = SystemClock.uptimeMillis()
    // A clock that started again (a new process) reads below the last tap: that is no double tap.
    if (now - lastClickTime in 0 until CLICK_LOCK_MS) return true
    // Only an accepted tap moves the window, and one value serves all views. Taps at 1000, 1300
    // and 1450 ms give: 1300 is dropped (300 ms after 1000), 1450 is accepted (450 ms after 1000).
    lastClickTime = now
    return false
}

fun wrapClickListener(listener: View.OnClickListener): View.OnClickListener =
    View.OnClickListener { if (!isDoubleClick()) listener.onClick(it) }

fun wrapOnClick(listener: View.OnClickListener): View.OnClickListener = wrapClickListener(listener)

fun View.setClickListener(listener: View.OnClickListener?) {
    // A null listener clears the click listener; it is not wrapped.
    setOnClickListener(listener?.let { wrapClickListener(it) })
}

fun View.setOnClick(action: (View) -> Unit) {
    setOnClickListener(wrapClickListener(View.OnClickListener { action(it) }))
}

fun View.onClick(action: (View) -> Unit) = setOnClick(action)

fun View.onClick(listener: View.OnClickListener) = setClickListener(listener)

/** The listener defaults to the receiver itself when it handles clicks. */
fun <T : View> View.findViewWithClick(@IdRes id: Int, listener: View.OnClickListener? = this as? View.OnClickListener): T {
    val view = findView<T>(id)
    view.setClickListener(listener)
    return view
}

/** Like findViewById, a missing view gives null even where the caller declares a non-null type. */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.findView(@IdRes id: Int): T = findViewById<T>(id) as T

fun <T : View> View.findViewOrNull(@IdRes id: Int): T? = findViewById(id)

/** Not visible means GONE. */
fun View.setVisible(visible: Boolean = true) {
    // GONE, not INVISIBLE, so a hidden view gives up its space in the layout.
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setGone() = setVisible(false)

fun View.show(visible: Boolean = true) = setVisible(visible)

fun View.hide() = setVisible(false)

fun View.visible() = setVisible(true)

fun View.gone() = setVisible(false)

/**
 * INVISIBLE and GONE both count as not visible.
 */
fun View.isVisible(): Boolean = visibility == View.VISIBLE

var View.isVisibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

/** With animate, the view fades to its new state before a hide takes it out of the layout. */
fun View.toggleVisibility(visible: Boolean, animate: Boolean = false) {
    // A running fade is cancelled first, because its end action would otherwise hide a view that
    // has just been shown.
    animate().cancel()
    if (!animate) {
        // Alpha is reset so that a view left half faded by a cancelled animation shows fully.
        alpha = 1f
        setVisible(visible)
    } else if (visible) {
        // Fades in from transparent only when the view was not showing. A view already visible
        // fades up from its current alpha.
        if (!isVisible()) alpha = 0f
        setVisible(true)
        animate().alpha(1f).setDuration(200L).start()
    } else {
        // The view becomes GONE only once the 200 ms fade finishes, and keeps its space until
        // then.
        animate().alpha(0f).setDuration(200L).withEndAction { setVisible(false) }.start()
    }
}

fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
}

/** An inactive view is disabled and dimmed to 40%. */
fun View.setActive(active: Boolean) {
    isEnabled = active
    // Overwrites any alpha set elsewhere: an active view always ends at full opacity.
    alpha = if (active) 1f else 0.4f
}

/** Resolves a theme attribute from this context; null when the theme does not define it. */
internal fun Context.resolveAttribute(@AttrRes attr: Int): TypedValue? {
    val value = TypedValue()
    // Passing true follows references, so value holds the final colour or resource, not another
    // attribute.
    return if (theme.resolveAttribute(attr, value, true)) value else null
}

/** The colour list an attribute names, whether it holds a colour or a colour resource. */
internal fun Context.attrColorStateList(@AttrRes attr: Int): ColorStateList? {
    val value = resolveAttribute(attr) ?: return null
    return when {
        // Within the colour int types, data holds the colour itself.
        value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT ->
            ColorStateList.valueOf(value.data)
        // Otherwise the attribute names a resource, such as a colour selector file.
        value.resourceId != 0 -> AppCompatResources.getColorStateList(this, value.resourceId)
        else -> null
    }
}

/**
 * The list's default colour, or 0 (transparent) when the attribute is unresolved.
 */
internal fun Context.attrColor(@AttrRes attr: Int): Int = attrColorStateList(attr)?.defaultColor ?: 0

/** The attribute may hold a colour or name a drawable. */
fun View.setBackgroundAttr(@AttrRes attr: Int) {
    val value = context.resolveAttribute(attr)
    // A value that is not a colour int is used as a resource id; id 0 removes the background.
    when {
        // An attribute the theme lacks removes the background.
        value == null -> background = null
        value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT ->
            setBackgroundColor(value.data)
        else -> setBackgroundResource(value.resourceId)
    }
}

fun View.setBackgroundColorAttr(@AttrRes attr: Int) {
    // Transparent when the theme does not define the attribute.
    setBackgroundColor(context.attrColor(attr))
}

fun View.setBackgroundCompat(drawable: android.graphics.drawable.Drawable?) {
    background = drawable
}

fun View.setBackgroundRes(@DrawableRes res: Int) {
    setBackgroundResource(res)
}

fun View.applyBackgroundColor(color: Int) {
    setBackgroundColor(color)
}

/** Applies the background and paddings of the style that the theme attribute names. */
fun View.applyStyleAttr(@AttrRes attr: Int) {
    // If the theme does not name a style, nothing changes.
    val style = context.resolveAttribute(attr)?.resourceId ?: return
    // Index 0 is the background and index 1 the padding, in the order of this array.
    val a = context.obtainStyledAttributes(style, intArrayOf(android.R.attr.background, android.R.attr.padding))
    try {
        // A style without a background leaves the current background in place.
        a.getDrawable(0)?.let { background = it }
        // One padding value goes on all four sides; per-side paddings in the style are not read.
        if (a.hasValue(1)) a.getDimensionPixelSize(1, 0).let { setPadding(it, it, it, it) }
    } finally {
        // Recycled even when reading throws; the array must not be used afterwards.
        a.recycle()
    }
}

private fun View.updateLayoutSize(width: Int? = null, height: Int? = null) {
    // A view with no params yet gets wrap-content on both sides. The side not given keeps its
    // value.
    val lp = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    width?.let { lp.width = it }
    height?.let { lp.height = it }
    // Params are reassigned so the view requests a new layout.
    layoutParams = lp
}

fun View.setWidth(width: Int) = updateLayoutSize(width = width)

fun View.setHeight(height: Int) = updateLayoutSize(height = height)

fun View.setLayoutWidth(width: Int) = updateLayoutSize(width = width)

fun View.setLayoutHeight(height: Int) = updateLayoutSize(height = height)

fun View.setSize(width: Int, height: Int) = updateLayoutSize(width, height)

fun View.width(): Int = width

fun View.dimensionPixelSize(@androidx.annotation.DimenRes id: Int): Int = resources.getDimensionPixelSize(id)

fun View.setMargin(left: Int, top: Int, right: Int, bottom: Int) {
    // Views without margin params are left alone.
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.setMargins(left, top, right, bottom)
    layoutParams = lp
}

/** Only the margins given change; views without margin params are left alone. */
fun View.setMargins(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    val lp = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    lp.setMargins(left ?: lp.leftMargin, top ?: lp.topMargin, right ?: lp.rightMargin, bottom ?: lp.bottomMargin)
    layoutParams = lp
}

/** Only the paddings given change. */
fun View.setPaddings(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) {
    setPadding(left, top, right, bottom)
}

fun View.setPaddingOptional(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) =
    setPaddings(left, top, right, bottom)

fun View.updatePaddings(left: Int = paddingLeft, top: Int = paddingTop, right: Int = paddingRight, bottom: Int = paddingBottom) =
    setPaddings(left, top, right, bottom)

fun View.measureExactly(width: Int, height: Int) {
    // The sizes are exact pixels; the view is measured to them whatever its layout params say.
    measure(
        View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
    )
}

/** The view's bounds on screen. */
fun View.getViewRect(): Rect {
    // Screen coordinates include the status bar and any window offset.
    val location = IntArray(2)
    getLocationOnScreen(location)
    // Before layout, width and height are 0, which gives an empty rect at the view's location.
    return Rect(location[0], location[1], location[0] + width, location[1] + height)
}

fun View.locationOnScreenY(): Int {
    val location = IntArray(2)
    getLocationOnScreen(location)
    return location[1]
}

fun View.setTagValue(@IdRes key: Int, value: Any?) {
    setTag(key, value)
}

/** Marks the view for UI tests with the value under the given id. */
fun View.setUiTestId(@IdRes key: Int, value: String?) = setTagValue(key, value)

/** Runs the action once, after the next layout pass. */
fun View.afterLayout(action: () -> Unit) {
    // Fires on the first global layout anywhere in the tree after this call, not only on this
    // view's layout.
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // The listener is removed before the action runs, so the action runs once even if it
            // causes another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            action()
        }
    })
}

/** Runs now when the view is already laid out, otherwise once after its next layout. */
fun View.doOnLayout(action: (View) -> Unit) {
    // A pending layout request means the current bounds are stale, so the action waits for the
    // next layout.
    if (isLaidOut && !isLayoutRequested) {
        action(this)
    } else {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                // The listener is removed first so the action runs once.
                v.removeOnLayoutChangeListener(this)
                action(v)
            }
        })
    }
}

/** Runs on every layout of the view. */
fun View.onLayoutChange(action: (View) -> Unit) {
    // The listener is never removed. Each call adds another one, so calling this twice runs the
    // action twice per layout.
    addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> action(v) }
}

/** Hands the system window insets to the action each time they are applied. */
@Suppress("DEPRECATION")
fun View.doOnInsets(action: (Rect) -> Unit) {
    // Insets are returned unconsumed, so children still receive them.
    setOnApplyWindowInsetsListener { _, insets ->
        action(Rect(insets.systemWindowInsetLeft, insets.systemWindowInsetTop, insets.systemWindowInsetRight, insets.systemWindowInsetBottom))
        insets
    }
    // Requests a dispatch now so the action also gets the insets already in place.
    requestApplyInsets()
}

/** The view takes focus so that it receives the back key; the press is always consumed. */
fun View.onBackPressed(action: () -> Unit) {
    // The view must be focusable in touch mode to hold focus, and so to get key events, after a
    // touch.
    isFocusableInTouchMode = true
    requestFocus()
    setOnKeyListener { _, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Acts on release only, so one press runs the action once.
            if (event.action == KeyEvent.ACTION_UP) action()
            true
        } else false
    }
}

fun View.runDelayed(action: () -> Unit, delayMs: Long) {
    // The delay is in milliseconds, and the action runs on the view's thread.
    postDelayed(action, delayMs)
}

fun hapticFeedback(view: View?) {
    // A null view does nothing.
    view?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
}

/** Dark status bar icons over a light bar when light is true. */
@Suppress("DEPRECATION")
fun setLightStatusBar(decorView: View, light: Boolean) {
    val flags = decorView.systemUiVisibility
    decorView.systemUiVisibility = if (light) {
        // Only the light-status-bar bit changes; all other UI flags are kept.
        flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    } else {
        flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }
}
