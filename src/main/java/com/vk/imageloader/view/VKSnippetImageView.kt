package com.vk.imageloader.view

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.generic.RoundingParams
import com.vk.core.util.Screen

/**
 * An image of a link or app snippet, cut to its type's shape: type 0 keeps the square image, the
 * others round its corners, by 2dp a type (type 5, an app's icon: 10dp).
 */
class VKSnippetImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : VKImageView(context, attrs, defStyle) {

    fun setType(type: Int) {
        // Type 3 gives 6dp corners. Type 0 removes the rounding for a square image.
        hierarchy.roundingParams = if (type == 0) null else RoundingParams.fromCornersRadius(Screen.dp(2 * type).toFloat())
    }
}
