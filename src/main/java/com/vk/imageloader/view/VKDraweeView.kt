package com.vk.imageloader.view

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView

/**
 * The app's base Fresco view; its hierarchy carries placeholders, rounding and scale types.
 */
open class VKDraweeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SimpleDraweeView(context, attrs, defStyle)
