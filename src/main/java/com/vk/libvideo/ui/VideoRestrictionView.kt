package com.vk.libvideo.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.Postprocessor

/** Covers the preview of a video or album whose content is restricted. */
class VideoRestrictionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        /** Blurs a restricted preview so that its content can't be made out. */
        @JvmStatic
        fun createBlurPostprocessor(): Postprocessor = IterativeBoxBlurPostProcessor(2, 25)
    }
}
