package com.vk.media.camera.qrcode

import android.graphics.Bitmap
import android.graphics.Point
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.qrcode.QRCodeMultiReader
import com.vk.media.camera.qrcode.CameraQRDecoderCallback.QrDecodeResult

/**
 * Finds the QR codes in a picture with ZXing.
 */
class QRCodeVisionReader {
    /** The codes of one frame and the frame's size, which their corners are measured in. */
    class QrFrameInfo(val codes: List<QrDecodeResult>, val width: Int, val height: Int)

    /** What a read of a picture gave: its frame, with no codes when none was found. */
    class Result(val frameInfo: QrFrameInfo) {
        val isEmpty: Boolean
            get() = frameInfo.codes.isEmpty()
    }

    fun read(bitmap: Bitmap): Result {
        val width = bitmap.width
        val height = bitmap.height
        // One int per pixel, so 1280x720 needs 921,600 ints, about 3.7 MB.
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val image = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(width, height, pixels)))
        val found = try {
            // TRY_HARDER trades speed for finding more codes. NotFoundException means no code was
            // found, not a failure, so it gives an empty list.
            QRCodeMultiReader().decodeMultiple(image, mapOf(DecodeHintType.TRY_HARDER to true)).toList()
        } catch (e: NotFoundException) {
            emptyList()
        }
        // Results with fewer than three points can't give corners, so they are left out.
        val codes = found.filter { it.resultPoints != null && it.resultPoints.size >= 3 }.map { result ->
            // The finder patterns come bottom left, top left, top right; the fourth corner
            // completes the parallelogram.
            val (bottomLeft, topLeft, topRight) = result.resultPoints
            // Corners are listed clockwise from the top left, as QrDecodeResult expects.
            val corners = listOf(
                Point(topLeft.x.toInt(), topLeft.y.toInt()),
                Point(topRight.x.toInt(), topRight.y.toInt()),
                Point((topRight.x + bottomLeft.x - topLeft.x).toInt(), (topRight.y + bottomLeft.y - topLeft.y).toInt()),
                Point(bottomLeft.x.toInt(), bottomLeft.y.toInt()),
            )
            QrDecodeResult(result.text, corners)
        }
        // Width and height are the bitmap's, which is the space the corners are measured in.
        return Result(QrFrameInfo(codes, width, height))
    }
}
