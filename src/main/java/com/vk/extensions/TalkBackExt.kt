package com.vk.extensions

import android.widget.ImageView
import com.vk.core.ui.TalkBackDrawable

/** Shows the icon with its spoken description. */
fun ImageView.setIconDrawable(drawable: TalkBackDrawable) = drawable.applyTo(this)
