/*
 * Applies a theme attribute to a TextView as a text colour or as a whole text appearance.
 * applyTextAttr decides which by the attribute's resolved value.
 */
package com.vk.extensions

import android.util.TypedValue
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.core.widget.TextViewCompat

object TextViewExt {
    @JvmStatic
    fun setTextColorAttr(view: TextView, @AttrRes attr: Int) {
        // An attribute that resolves to no colour list leaves the current colour.
        view.context.attrColorStateList(attr)?.let { view.setTextColor(it) }
    }
}

fun TextView.setTextColorAttr(@AttrRes attr: Int) = TextViewExt.setTextColorAttr(this, attr)

/** The attribute may hold a text colour or name a text appearance. */
fun TextView.applyTextAttr(@AttrRes attr: Int) {
    val value = context.resolveAttribute(attr) ?: return
    // Colour ints are a range of TypedValue types, not a single one.
    val isColor = value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
    // Only a resource of type "style" is applied as a text appearance; anything else is tried as a
    // colour.
    if (!isColor && value.resourceId != 0 && context.resources.getResourceTypeName(value.resourceId) == "style") {
        TextViewCompat.setTextAppearance(this, value.resourceId)
    } else {
        setTextColorAttr(attr)
    }
}

/**
 * Alias of applyTextAttr.
 */
fun TextView.applyTextStyle(@AttrRes attr: Int) = applyTextAttr(attr)
