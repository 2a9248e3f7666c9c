package com.vk.media.camera.qrcode

import android.graphics.Point

/**
 * Told of the QR codes found in a frame.
 */
interface CameraQRDecoderCallback {
    /**
     * The list can hold several codes from the same frame.
     */
    fun onQrDecoded(results: List<QrDecodeResult>)

    /** One code: its text and its four corners, clockwise from the top left, in frame pixels. */
    class QrDecodeResult(val text: String, val corners: List<Point>)
}
