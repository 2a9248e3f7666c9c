package com.vk.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.vk.core.util.Screen

/**
 * The user's own QR code ("my QR"): the code of their page's link, drawn with ZXing, and the link
 * under it.
 */
class QRSharingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val code = ImageView(context)
    private val link = TextView(context)

    /** The screen the camera was opened from. */
    private var ref: String? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        setBackgroundColor(Color.WHITE)
        val size = Screen.dp(240)
        addView(code, LayoutParams(size, size))
        link.gravity = Gravity.CENTER
        link.setTextColor(Color.BLACK)
        addView(link, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setRef(ref: String?) {
        this.ref = ref
    }

    /** Shows the code of url; the photo is the page's, which is not drawn into the code here. */
    fun bind(url: String, photo: String?, animate: Boolean) {
        // The same 240 dp as the view, so the bitmap is shown at its own size.
        val size = Screen.dp(240)
        // ZXing gives at least size by size with the quiet zone, more if the code needs it.
        val matrix = QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size)
        // Row by row: index i is x = i % width, y = i / width; at width 720, i 1441 is (1, 2).
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        code.setImageBitmap(Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888))
        link.text = url
    }
}
