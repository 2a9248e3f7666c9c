/*
 * Image view that tints its image while pressed. setPressed puts a fixed SRC_ATOP colour filter on
 * the actual image, which covers only the image's non-transparent pixels, and clears the filter on
 * release.
 */
package com.vk.attachpicker.stickers.selection.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import com.vk.imageloader.view.VKImageView

class VKPressOverlayImageView : VKImageView {

    private val overlayFilter = PorterDuffColorFilter(0x33000000, PorterDuff.Mode.SRC_ATOP)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        hierarchy!!.setActualImageColorFilter(if (pressed) overlayFilter else null)
    }
}
