/*
 * Tints an image view with a colour taken from a theme attribute.
 */
@file:JvmName("ImageViewExt")

package com.vk.extensions

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.AttrRes
import androidx.core.widget.ImageViewCompat

fun ImageView.setColorFilterAttr(@AttrRes attr: Int, mode: PorterDuff.Mode) {
    // An attribute that resolves to no colour gives colour 0.
    setColorFilter(context.attrColor(attr), mode)
}

fun ImageView.setTintAttr(@AttrRes attr: Int) {
    ImageViewCompat.setImageTintList(this, context.attrColorStateList(attr))
}
