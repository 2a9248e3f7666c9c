package com.vk.qrcode

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.ResultPoint
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.vk.bridges.linksBridge
import com.vk.media.camera.qrcode.CameraQRUtils
import java.util.concurrent.Executors

/**
 * Reads QR codes from the camera's preview frames with ZXing, one frame at a time off the main
 * thread, while it is started and enabled. It tells when a code comes into view or leaves it, and
 * the code's points and text. The first code read is handled: a web link opens through the app's
 * links, any other text is shown.
 */
class QRParser(
    private val context: Context,
    private val bottomOffset: () -> Int,
    private val onStateChanged: (Boolean) -> Unit,
    private val onResult: (Array<ResultPoint>?, CameraQRUtils.QrResult?) -> Unit
) : CameraQRUtils.QrScanListener {

    private val main = Handler(Looper.getMainLooper())
    private val decoder = Executors.newSingleThreadExecutor()
    @Volatile
    private var enabled = true
    @Volatile
    private var started = false
    @Volatile
    private var decoding = false
    /**
     * captured and handled are only read and written on the main thread.
     */
    private var captured = false
    private var handled = false

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun start() {
        started = true
    }

    /** The frames come as the back camera gives them, not mirrored. */
    fun isMirrored(): Boolean = false

    override fun onPreviewFrame(data: ByteArray, width: Int, height: Int) {
        // A frame that comes while one is decoding is dropped, not queued, so one decode runs at a
        // time.
        if (!started || !enabled || decoding) {
            return
        }
        // Set on the preview thread and cleared on the main one; the volatile lets both see it.
        decoding = true
        decoder.execute {
            val result = try {
                // The bottom of the screen, under the controls, is not read: in the frame, which
                // the back camera turns a quarter clockwise onto the screen, that is its right side.
                val screenHeight = context.resources.displayMetrics.heightPixels.coerceAtLeast(1)
                // The bottom offset is scaled to frame pixels and capped at half the width, e.g.
                // 300 of 2400 screen pixels on a 1920 wide frame skips 240.
                val skip = (bottomOffset() * width / screenHeight).coerceIn(0, width / 2)
                val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width - skip, height, false)
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
            } catch (e: ReaderException) {
                null
            } catch (e: IllegalArgumentException) {
                null
            }
            main.post {
                decoding = false
                onFrameRead(result?.resultPoints, result?.text)
            }
        }
    }

    private fun onFrameRead(points: Array<ResultPoint>?, text: String?) {
        // Results that come after disabling are dropped.
        if (!enabled) {
            return
        }
        val found = text != null
        if (found != captured) {
            captured = found
            onStateChanged(found)
        }
        // Called for every frame read, with nulls when none is found, which clears the marks.
        onResult(points, text?.let { CameraQRUtils.QrResult(it) })
        // handled is never reset, so only the first code this parser reads is acted on.
        if (text != null && !handled) {
            handled = true
            handle(text)
        }
    }

    private fun handle(text: String) {
        val uri = Uri.parse(text)
        if (uri.scheme == "http" || uri.scheme == "https") {
            linksBridge.processLink(context, uri, false, "qr", null, null, null, null)
        } else {
            AlertDialog.Builder(context).setMessage(text).setPositiveButton(android.R.string.ok, null).show()
        }
    }
}
