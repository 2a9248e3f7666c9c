package base.helpers.graphics.image.blur

import android.graphics.Bitmap
import com.facebook.imagepipeline.request.BasePostprocessor

/**
 * Blurs a loaded image: each pixel becomes the mean of the pixels within [radius] of it (a box
 * blur, along the rows and then along the columns).
 */
class BlurTransform(private val radius: Int) : BasePostprocessor() {

    override fun process(bitmap: Bitmap) {
        val width = bitmap.width
        val height = bitmap.height
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // Rows first, then columns over the rows' result; the two passes of 2r+1 pixels each make
        // a square box.
        blur(pixels, width, height, 1, width)
        blur(pixels, height, width, width, 1)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    /** Blurs [lines] lines of [length] pixels, [step] apart along a line and [lineStep] between lines. */
    private fun blur(pixels: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            val start = l * lineStep
            // The line is copied first because pixels is overwritten in place while later pixels
            // still need the originals.
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                val from = maxOf(0, i - radius)
                // At the edges fewer pixels count: radius 2 at i = 0 averages pixels 0 to 2, so n
                // = 3.
                val to = minOf(length - 1, i + radius)
                for (j in from..to) {
                    val p = line[j]
                    // ushr keeps alpha unsigned; shr would make it negative for alpha above 127.
                    a += p ushr 24; r += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
                }
                val n = to - from + 1
                // Integer division rounds each channel down; a radius of 0 leaves the image
                // unchanged.
                pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
