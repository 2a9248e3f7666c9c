package com.vk.imageloader.processors

import android.graphics.Bitmap
import base.helpers.graphics.image.blur.BlurTransform
import com.facebook.imagepipeline.request.BasePostprocessor

/** Blurs an image shown as a cover behind text (a story's preview, an author's avatar). */
class StoryPreviewPostProcessor(private val radius: Int) : BasePostprocessor() {
    private val blur = BlurTransform(radius)

    override fun process(bitmap: Bitmap) {
        blur.process(bitmap)
    }

    /**
     * The radius is part of the name, so processors with different radii are told apart.
     */
    override fun getName(): String = "StoryPreviewPostProcessor$radius"

    companion object {
        @JvmField
        val DEFAULT = StoryPreviewPostProcessor(8)
    }
}
