package com.vk.music.view

import android.content.Context
import android.util.AttributeSet
import com.vk.dto.music.Thumb
import com.vk.imageloader.view.VKImageView

/**
 * The cover of a playlist or a track: the size of its thumb that fits the view's width.
 */
class ThumbsImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : VKImageView(context, attrs) {

    fun setThumb(thumb: Thumb?) {
        // Uses the width at call time; before layout that width is still 0.
        load(thumb?.getUrlForWidth(width))
    }
}
