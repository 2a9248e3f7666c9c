package com.vk.qrcode

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.PointF
import android.widget.FrameLayout
import com.google.zxing.ResultPoint
import com.vk.camera.Camera1View
import com.vk.camera.CameraUtils
import com.vk.media.camera.CameraHolder
import com.vk.media.camera.qrcode.CameraQRUtils
import com.vtosters.lite.utils.Utils

/**
 * Marks the QR code that the scanner reads with a bracket at each of its corners, over the
 * camera's preview. The code's points come in the preview frame's pixels and are turned and
 * scaled as the preview is shown; no points take the marks away.
 */
class QrBordersDrawer {

    private var view: BordersView? = null

    fun draw(camera: Camera1View, frame: FrameLayout?, points: Array<ResultPoint>?, result: CameraQRUtils.QrResult?, mirrored: Boolean) {
        val container = frame ?: return
        // Made once and added to the first container; later calls reuse it as it is.
        val borders = view ?: BordersView(container.context).also {
            view = it
            container.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        val preview = CameraHolder.getInstance().parameters?.previewSize
        val device = camera.cameraDevice
        // Fewer than three points, or no preview size or camera, clears the marks.
        if (points == null || points.size < 3 || preview == null || device == null) {
            borders.show(emptyList())
            return
        }
        // Frame pixels to the camera's -1000..1000 space, then as the focus areas map to the view.
        val toView = Matrix()
        // The turn depends on the display's rotation and which camera is open.
        val orientation = CameraUtils.getDisplayOrientation(CameraUtils.getDisplayRotation(Utils.findActivity(camera.context)), device.cameraId)
        CameraUtils.prepareMatrix(toView, mirrored, orientation, container.width, container.height)
        val mapped = points.map {
            // x 480 of a 1920 wide preview is 480 / 1920 * 2000 - 1000 = -500.
            val xy = floatArrayOf(it.x / preview.width * 2000f - 1000f, it.y / preview.height * 2000f - 1000f)
            toView.mapPoints(xy)
            PointF(xy[0], xy[1])
        }
        // ZXing gives bottom left, top left, top right; the fourth corner completes them.
        val (bottomLeft, topLeft, topRight) = mapped
        // The opposite corner of the parallelogram: with bottom left (0,100), top left (0,0) and
        // top right (100,0) it is (100,100).
        val bottomRight = PointF(topRight.x + bottomLeft.x - topLeft.x, topRight.y + bottomLeft.y - topLeft.y)
        borders.show(listOf(bottomLeft, topLeft, topRight, bottomRight))
    }

    private class BordersView(context: Context) : QrBordersView(context) {
        private var corners: List<PointF> = emptyList()

        fun show(corners: List<PointF>) {
            this.corners = corners
            invalidate()
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            // The highlighted copy is always the one drawn here.
            val bracket = leftBottomCornerSelected
            // Each bracket is the left bottom one turned a quarter more than the one before.
            corners.forEachIndexed { i, corner ->
                cornerMatrix.reset()
                // Moves the bitmap's bottom left corner to the origin, so the turn is about the
                // L's corner and it lands on the code's point.
                cornerMatrix.postTranslate(0f, -bracket.height.toFloat())
                // 0, 90, 180, 270 degrees clockwise give the bottom left, top left, top right and
                // bottom right shapes, so the corners must keep that order.
                cornerMatrix.postRotate(90f * i)
                cornerMatrix.postTranslate(corner.x, corner.y)
                canvas.drawBitmap(bracket, cornerMatrix, paint)
            }
        }
    }
}
