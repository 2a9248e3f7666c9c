package com.vk.attachpicker.stickers.selection

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.facebook.imagepipeline.drawable.DrawableFactory
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.image.CloseableStaticBitmap

/**
 * A GIF cell's picture: the frame the image pipeline decoded (the pipeline here decodes a GIF's
 * first frame; no animation decoder is bundled).
 */
class GifAsyncDrawable(resources: Resources, frame: Bitmap) : BitmapDrawable(resources, frame) {

    companion object {
        /** Makes the drawable for each decoded GIF the pipeline hands over. */
        fun drawableFactory(): DrawableFactory = object : DrawableFactory {
            // Only static bitmaps are taken. Other image kinds are left to other factories.
            override fun supportsImageType(image: CloseableImage) = image is CloseableStaticBitmap

            override fun createDrawable(image: CloseableImage): Drawable =
                GifAsyncDrawable(Resources.getSystem(), (image as CloseableStaticBitmap).underlyingBitmap)
        }
    }
}
