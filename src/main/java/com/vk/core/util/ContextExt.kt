package com.vk.core.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.Window
import android.widget.Toast
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat

/**
 * The activity this context belongs to, unwrapping context wrappers; null for an application or
 * service context.
 */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context != null) {
        if (context is Activity) return context
        // Steps through wrapper base contexts; a context that is neither an activity nor a wrapper
        // ends the walk with null.
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

fun Context.getActivity(): Activity? = findActivity()

fun Context.toActivity(): Activity? = findActivity()

/** The window of this context's activity, null without one. */
fun Context.getWindow(): Window? = findActivity()?.window

fun Context.getColorCompat(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun getColor(context: Context, @ColorRes colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

fun Context.getDimenPx(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

fun Context.getDimenPixelSize(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

/** The dimension in pixels, unrounded. */
fun Context.getDimen(@DimenRes dimenRes: Int): Float = resources.getDimension(dimenRes)

fun Context.dimenPx(@DimenRes dimenRes: Int): Float = resources.getDimension(dimenRes)

/**
 * AppCompat resources also inflate vector drawables on older platforms.
 */
fun Context.getDrawableCompat(@DrawableRes drawableRes: Int): Drawable? =
    AppCompatResources.getDrawable(this, drawableRes)

/**
 * Turns [color] into a color value: a theme attribute is resolved against this context, a color
 * resource is read, and anything that is no resource id is taken as the color itself.
 */
private fun Context.colorOfAny(color: Int): Int {
    // An id that names no resource is taken as a raw color value and returned unchanged.
    val type = try {
        resources.getResourceTypeName(color)
    } catch (e: Resources.NotFoundException) {
        return color
    }
    return when (type) {
        "attr" -> {
            val value = TypedValue()
            // An attribute the theme does not set gives 0, which is fully transparent.
            if (!theme.resolveAttribute(color, value, true)) return 0
            // The attribute either points at a color resource or holds the color inline in data.
            if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
        }
        else -> ContextCompat.getColor(this, color)
    }
}

/**
 * A mutated copy of the drawable tinted with [tint]: a theme attribute, a color resource or a
 * color value.
 */
fun Context.getTintedDrawable(@DrawableRes drawableRes: Int, tint: Int): Drawable? {
    val drawable = getDrawableCompat(drawableRes) ?: return null
    // Mutating first keeps the tint off other drawables that share the same loaded state.
    val wrapped = DrawableCompat.wrap(drawable.mutate())
    DrawableCompat.setTint(wrapped, colorOfAny(tint))
    return wrapped
}

/** The drawable that the theme attribute [attr] points at. */
fun Context.getAttrDrawable(@AttrRes attr: Int): Drawable? {
    val value = TypedValue()
    // Also null when the attribute holds an inline value rather than a resource.
    if (!theme.resolveAttribute(attr, value, true) || value.resourceId == 0) return null
    return getDrawableCompat(value.resourceId)
}

/** The drawable tinted with the color of the theme attribute [colorAttr]. */
fun Context.getAttrDrawable(@DrawableRes drawableRes: Int, @AttrRes colorAttr: Int): Drawable? =
    getTintedDrawable(drawableRes, colorAttr)

fun Context.showToast(@StringRes textRes: Int, duration: Int) {
    Toast.makeText(this, textRes, duration).show()
}

fun Context.showToast(text: CharSequence, duration: Int) {
    Toast.makeText(this, text, duration).show()
}

/** The color of the theme attribute [attr] under this context's theme. */
fun Context.resolveColorAttr(@AttrRes attr: Int): Int = colorOfAny(attr)

fun Context.colorFromAttr(@AttrRes attr: Int): Int = colorOfAny(attr)

fun resolveAttrColor(context: Context, @AttrRes attr: Int): Int = context.colorOfAny(attr)

/** The resource that the theme attribute [attr] points at, 0 when unset. */
fun Context.resolveAttrResId(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // resolveAttribute follows references, so this is the final resource; an inline value leaves
    // resourceId at 0.
    return if (theme.resolveAttribute(attr, value, true)) value.resourceId else 0
}

fun Context.colorOf(@ColorRes colorRes: Int): Int = ContextCompat.getColor(this, colorRes)

fun Context.drawableOf(@DrawableRes drawableRes: Int): Drawable? = getDrawableCompat(drawableRes)

/** The drawable tinted with the color resource [tintRes]. */
fun Context.getDrawableWithTintRes(@DrawableRes drawableRes: Int, @ColorRes tintRes: Int): Drawable? =
    getTintedDrawable(drawableRes, tintRes)

fun Context.getFont(@FontRes fontRes: Int): Typeface? = ResourcesCompat.getFont(this, fontRes)
