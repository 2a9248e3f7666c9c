package com.vk.media.camera.qrcode

import android.graphics.Point
import android.graphics.PointF
import com.vk.core.util.MathUtils
import com.vk.media.camera.qrcode.CameraQRDecoderCallback.QrDecodeResult

/** The code whose corners enclose the point, with its index, or null. */
fun findCodeAt(x: Float, y: Float, codes: List<QrDecodeResult>): Pair<QrDecodeResult, Int>? {
    // Codes are tried in list order, so where corner polygons overlap the earlier code wins; an
    // empty list gives null.
    codes.forEachIndexed { index, code ->
        val polygon = code.corners.map { PointF(it.x.toFloat(), it.y.toFloat()) }.toTypedArray()
        if (MathUtils.isPointInPolygon(polygon, x, y)) return code to index
    }
    return null
}

/** Every code's four corners in turn, scaled from the frame to the shown size. */
fun getScaledCorners(codes: List<QrDecodeResult>, widthScale: Float, heightScale: Float): List<Point> =
    codes.flatMap { code -> code.corners.map { Point((it.x * widthScale).toInt(), (it.y * heightScale).toInt()) } }
