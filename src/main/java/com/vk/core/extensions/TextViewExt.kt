/*
 * TextView helpers that set text size in pixels, swap one compound drawable while keeping the
 * rest, tint drawables from a theme attribute, and hide empty text.
 */
package com.vk.core.extensions

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import com.vk.extensions.attrColorStateList
import com.vk.extensions.setVisible

object TextViewExt {
    @JvmStatic
    fun setTextSizePx(view: TextView, px: Int) {
        // The pixel unit skips the scaling that a plain setTextSize applies.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
    }

    /** The drawable goes before the text, tinted with the colour of the attribute. */
    @JvmStatic
    fun setStartDrawable(view: TextView, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int) {
        view.setStartDrawable(tintedDrawable(view, drawableRes, tintAttr))
    }

    @JvmStatic
    fun clearDrawables(view: TextView) {
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    internal fun tintedDrawable(view: TextView, @DrawableRes drawableRes: Int, @AttrRes tintAttr: Int): Drawable? {
        // mutate keeps the tint off other users of the same resource. A resource that does not
        // load gives null.
        val drawable = AppCompatResources.getDrawable(view.context, drawableRes)?.mutate() ?: return null
        return DrawableCompat.wrap(drawable).also { d ->
            view.context.attrColorStateList(tintAttr)?.let { DrawableCompat.setTintList(d, it) }
        }
    }
}

fun TextView.setTextSizePx(px: Int) = TextViewExt.setTextSizePx(this, px)

/** The other compound drawables are kept. */
fun TextView.setStartDrawable(drawable: Drawable?) {
    // The relative array is ordered start, top, end, bottom.
    val current = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, current[1], current[2], current[3])
}

fun TextView.setDrawableStart(drawable: Drawable?) = setStartDrawable(drawable)

fun TextView.setEndDrawable(drawable: Drawable?) {
    val current = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(current[0], current[1], drawable, current[3])
}

fun TextView.setLeftDrawable(@DrawableRes drawableRes: Int, @AttrRes tintAttr: Int) {
    // This uses absolute left, so in right-to-left layouts it lands on the end side, unlike
    // setStartIcon.
    val current = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(TextViewExt.tintedDrawable(this, drawableRes, tintAttr), current[1], current[2], current[3])
}

fun TextView.setStartIcon(@DrawableRes drawableRes: Int, @AttrRes tintAttr: Int) =
    TextViewExt.setStartDrawable(this, drawableRes, tintAttr)

/** Null or empty text hides the view. */
fun TextView.setTextOrHide(text: CharSequence?) {
    this.text = text
    setVisible(!text.isNullOrEmpty())
}

/** The verified mark of the info after the text; none when the info is missing or not verified. */
fun TextView.setVerifyIcon(info: com.vk.dto.common.VerifyInfo?) {
    val icon = info?.let { com.vk.core.utils.VerifyInfoHelper.icon(context, it) }
    // All four compound drawables are replaced, so any start, top or bottom drawable is cleared.
    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, icon, null)
}
