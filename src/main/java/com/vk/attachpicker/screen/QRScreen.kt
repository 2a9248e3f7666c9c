/*
 * Shows one gallery image full screen with markers drawn at the corners of each QR code found in
 * it, and lets the user tap a code to pick it. createView stacks the image, a CornersView overlay,
 * a hint text and a toolbar with a close button. A layout listener maps the drawable bounds
 * through the image matrix into imageRect, which updateCorners and detectQrAt both read. A tap
 * that lands on a code and moves no more than hitRadius is reported to QrSelectionListener.
 * Opening and closing use the BaseViewerScreen animation hooks, taking the item position from
 * positionProvider or viewerCallback.
 */
package com.vk.attachpicker.screen

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.vk.attachpicker.widget.ClippingView
import com.vk.attachpicker.widget.ImageViewerImageView
import com.vk.core.ui.Font
import com.vk.core.util.DrawableUtils
import com.vk.core.util.ResUtils
import com.vk.core.util.RxUtil
import com.vk.core.util.Screen
import com.vk.extensions.hide
import com.vk.extensions.onClick
import com.vk.extensions.onLayoutChange
import com.vk.extensions.show
import com.vk.imageloader.VKImageLoader
import com.vk.media.camera.qrcode.CameraQRDecoderCallback.QrDecodeResult
import com.vk.media.camera.qrcode.findCodeAt
import com.vk.media.camera.qrcode.getScaledCorners
import com.vk.qrcode.QrBordersView
import com.vkontakte.android.R
import kotlin.math.abs

/**
 * qrReader supplies the detected codes and the width and height of the frame they were found in.
 * itemIndex is the key used to ask the position provider or viewerCallback where this item sits.
 */
class QRScreen(
    private val mediaEntry: com.vk.mediastore.system.MediaStoreEntry,
    private val qrReader: com.vk.media.camera.qrcode.QRCodeVisionReader.QrFrameInfo,
    private val itemIndex: Int,
    private val qrListener: QrSelectionListener?,
    private val viewerCallback: MediaViewerScreen.PageChangeCallback?
) : BaseViewerScreen() {

    private lateinit var imageView: ImageViewerImageView
    private lateinit var rootView: ViewGroup
    private lateinit var bordersView: CornersView
    private lateinit var toolbar: ViewGroup
    private lateinit var bottomText: TextView
    private lateinit var closeButton: ImageButton

    /**
     * Bounds of the displayed image in view coordinates, filled by the layout listener. It stays
     * empty until the first layout with a drawable, so corner scaling and hit offsets work from
     * zero sizes before then.
     */
    private val imageRect = RectF()
    /**
     * Position of the last ACTION_DOWN. detectQrAt compares each event against it to reject
     * gestures that wandered.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f

    /**
     * The normal background and the dismiss background use the same semi-transparent black.
     */
    init {
        setBackgroundDrawable(ColorDrawable(ResUtils.getColor(R.color.black_50)))
        setDismissBackgroundDrawable(ColorDrawable(ResUtils.getColor(R.color.black_50)))
    }

    override fun getImageView(): ImageViewerImageView = imageView

    override fun createExtraAnimators(): List<ObjectAnimator> = ArrayList()
    override val startAlpha = 0f
    override val endAlpha = 1f

    /**
     * Closing fades only the close button. The image and background are handled by the base class
     * animations.
     */
    override fun createCloseAnimators(): List<ObjectAnimator> {
        return listOf(ObjectAnimator.ofFloat(closeButton, View.ALPHA, 0f))
    }

    /**
     * Adds mainContainer, then the clipping view, then the toolbar to container, so the toolbar is
     * drawn above the image. The method returns container rather than mainContainer.
     */
    override fun createView(inflater: LayoutInflater): View {
        val mainContainer = FrameLayout(activity)
        rootView = mainContainer

        mainContainer
            .apply {
                imageView = ImageViewerImageView(activity, 0)
                mainContainer.addView(imageView)
                bordersView = CornersView(activity)
                mainContainer.addView(bordersView)
                val bitmap = RxUtil.blockingGet(
                    VKImageLoader.getBitmap(mediaEntry.uri, VKImageLoader.getPreferredLocalImageSize(true))
                )
                imageView.setImageBitmap(bitmap)

                // Bottom hint text
                bottomText = TextView(activity).apply {
                    text = activity.getString(R.string.vk_open_by_qr_hint)
                    typeface = Font.boldTypeface
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                    setTextColor(ResUtils.getColor(com.vkontakte.android.R.color.white))
                    setShadowLayer(
                        Screen.dp(8).toFloat(),
                        0f,
                        0f,
                        ResUtils.getColor(com.vkontakte.android.R.color.black_0_55)
                    )
                    visibility = View.INVISIBLE
                }
                mainContainer.addView(
                    bottomText,
                    FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                    ).apply {
                        bottomMargin = Screen.dp(24)
                    }
                )

                container?.addView(mainContainer)
                setClippingView(ClippingView(activity))
                container?.addView(clippingView)

                // Toolbar with close button
                toolbar = FrameLayout(activity).apply {
                    setBackgroundResource(R.drawable.back_left)
                    setFitsSystemWindows(true)
                    setClickable(true)
                    visibility = View.INVISIBLE
                }

                closeButton = ImageButton(activity).apply {
                    setImageResource(R.drawable.vk_ic_done_outline_24)
                    setBackgroundResource(R.drawable.bg_pressed_light)
                    onClick {
                        dismiss()
                    }
                }
                toolbar.addView(
                    closeButton,
                    FrameLayout.LayoutParams(Screen.dp(48f), Screen.dp(48f)).apply {
                        marginStart = Screen.dp(4f)
                        topMargin = Screen.dp(4f)
                    }
                )
                container?.addView(toolbar, -1, Screen.dp(72f))
                // Align the borders overlay with the displayed image bounds
                mainContainer.onLayoutChange {
                    // Skips layouts that happen before the bitmap is set, because there are no
                    // bounds to map yet.
                    val drawable = imageView.drawable ?: return@onLayoutChange
                    // Maps the drawable's intrinsic bounds through the image matrix to get the
                    // on-screen size of the fitted image.
                    imageView.imageMatrix.mapRect(imageRect, RectF(drawable.bounds))
                    val w = bordersView.width
                    val h = bordersView.height
                    // Shifts the overlay so its origin sits at the image's top-left, assuming the
                    // image is centered. Example: an overlay of 1080x1920 with imageRect 1080x810
                    // gives translationX 0 and translationY (1920-810)/2 = 555.
                    bordersView.translationX = (w - imageRect.width()) / 2f
                    bordersView.translationY = (h - imageRect.height()) / 2f
                    // Corners are recomputed on every layout because their scale depends on
                    // imageRect.
                    updateCorners()
                }
                toolbar.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
            }
        return container!!
    }

    /**
     * The farthest the finger may travel on either axis between down and up for the touch to still
     * count as a tap on a code.
     */
    private val hitRadius = Screen.dp(48f).toFloat()

    /**
     * Returns true only for an ACTION_DOWN that lands on a code. Every other action returns false.
     * super.onTouchEvent runs for every event, so dragging the image still works.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        var handled = false

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
                // touchDownX and touchDownY were just set from this event, so the travel check in
                // detectQrAt passes and only the code lookup decides.
                handled = detectQrAt(event) != null
            }
            MotionEvent.ACTION_UP -> {
                val hitResult = detectQrAt(event)
                if (hitResult != null) {
                    qrListener?.onQrSelected(hitResult)
                }
                // The highlight is cleared on every release, hit or not, so a code stays
                // highlighted only while the finger is down.
                bordersView.setSelectedCorner(-1)
                bordersView.invalidate()
            }
        }

        super.onTouchEvent(event)

        // Hide the overlays while the image is dragged away
        if (rootView.translationY != 0f) {
            bordersView.hide()
            toolbar.hide()
            bottomText.hide()
        } else {
            bordersView.show()
            toolbar.show()
            bottomText.show()
        }

        return handled
    }

    /**
     * Returns the code under the event or null. As a side effect it sets the overlay highlight to
     * that code's index or clears it. Travel is checked per axis, so the accepted area is a square
     * 2 x hitRadius wide.
     */
    private fun detectQrAt(event: MotionEvent): QrDecodeResult? {
        if (abs(event.x - touchDownX) > hitRadius || abs(event.y - touchDownY) > hitRadius) {
            bordersView.setSelectedCorner(-1)
            bordersView.invalidate()
            return null
        }

        // Converts view coordinates into coordinates relative to the centered image. Example: with
        // an imageView of 1080x1920 and imageRect 1080x810, a touch at (540, 700) becomes (540,
        // 145).
        val offsetY = (imageView.height.toFloat() - imageRect.height()) / 2f
        val offsetX = (imageView.width.toFloat() - imageRect.width()) / 2f
        val result = findCodeAt(
            event.x - offsetX,
            event.y - offsetY,
            qrReader.codes
        )

        return if (result != null) {
            // The second value of the pair is passed on as a code index. CornersView compares it
            // with point index / 4.
            bordersView.setSelectedCorner(result.second)
            bordersView.invalidate()
            result.first
        } else {
            bordersView.setSelectedCorner(-1)
            bordersView.invalidate()
            null
        }
    }

    /**
     * Scales corner points from the decoder frame size to the displayed image size. Example: a
     * frame 2000 wide shown 1000 wide gives widthScale 0.5, so a corner at x=400 is drawn at
     * x=200.
     */
    private fun updateCorners() {
        val widthScale = imageRect.width() / qrReader.width
        val heightScale = imageRect.height() / qrReader.height
        val corners = getScaledCorners(qrReader.codes, widthScale, heightScale)
        bordersView.setCorners(corners)
        bordersView.requestLayout()
    }

    override fun openCurrentItem() {
        // Does nothing without a transition view or while already dismissing.
        if (transitionView == null || isDismissing) return
        val container = positionProvider
        if (container != null) {
            val entry = container.getItemPosition(itemIndex)
            animateOpenFrom(entry)
        } else {
            animateOpenWithoutPosition()
        }
    }

    /**
     * Animates rootView back to zero translation and unit scale while the background fades to full
     * alpha. Only when that ends are the dismiss progress reset, the window controller told it is
     * open, and the borders shown.
     */
    override fun animateIn() {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(rootView, View.TRANSLATION_Y, 0f),
                ObjectAnimator.ofFloat(rootView, View.SCALE_Y, 1f),
                ObjectAnimator.ofFloat(rootView, View.SCALE_X, 1f),
                ObjectAnimator.ofInt(backgroundDrawable, DrawableUtils.ALPHA, backgroundDrawable.alpha, 255)
            )
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setDismissProgress(0f)
                    windowController.onOpened(activity)
                    bordersView.show()
                }
            })
            start()
        }
    }

    override fun getRootView(): ViewGroup? = rootView

    override fun hideToolbar() {
        toolbar.show()
        bottomText.show()
    }

    override fun onViewHidden() {
    }

    fun updateItemState() {
        // A close already in progress is not restarted.
        if (isDismissing) return

        val currentItem = viewerCallback?.getItemPosition(itemIndex)
        // Animates toward the item's thumbnail only when viewerCallback reports the item as
        // visible. Otherwise it drops the position provider and closes without a target.
        if (currentItem != null && viewerCallback != null && viewerCallback.getItemPosition(itemIndex)?.isVisible == true) {
            val item = viewerCallback.getItemPosition(itemIndex)
            setPositionProvider(viewerCallback)
            if (item != null) {
                animateCloseTo(rootView, item)
            } else {
                animateCloseWithoutPosition()
            }
        } else {
            setPositionProvider(null as MediaViewerScreen.PageChangeCallback?)
            animateCloseWithoutPosition()
        }
    }

    // --- Inner views ---

    private class CornersView(context: Context) : QrBordersView(context) {

        /**
         * A flat list of points in which each run of four consecutive points belongs to one code.
         */
        private var corners: List<Point> = emptyList()
        /**
         * Holds a code index rather than a point index. The value -1 means no code is highlighted.
         */
        private var selectedCorner = -1

        fun setSelectedCorner(index: Int) {
            selectedCorner = index
        }

        fun getCorners(): List<Point> = corners

        /**
         * Draws every point with the same corner bitmap, rotated by (i + 1) x 90 degrees about its
         * bottom-left so the four corners of a code face four ways. Example: i=5 is code 1 with
         * rotation 540, which is 180. The translation then places that pivot on the point. Points
         * of the selected code use the selected bitmap.
         */
        override fun onDraw(canvas: Canvas) {
            val centerOffset = getLeftBottomCorner().height.toFloat()
            for (i in getCorners().indices) {
                // Every four corners belong to one code
                val cornerIndex = i / 4
                val corner = getCorners()[i]
                getCornerMatrix().reset()
                getCornerMatrix().preRotate((i + 1) * 90f, 0f, centerOffset)
                getCornerMatrix().postTranslate(
                    corner.x.toFloat(),
                    corner.y.toFloat() - getLeftBottomCorner().height
                )
                val bitmap = if (cornerIndex == selectedCorner) getLeftBottomCornerSelected()
                else getLeftBottomCorner()
                canvas.drawBitmap(bitmap, getCornerMatrix(), getPaint())
            }
        }

        /**
         * Takes exactly the size the parent offers, ignoring the spec mode, so the overlay can be
         * as large as the image area.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
            setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec)
            )
        }

        /**
         * Only stores the points. The caller must request layout or a redraw to show them.
         */
        fun setCorners(corners: List<Point>) {
            this.corners = corners
        }
    }

    /**
     * Receives the decoded code the user released a tap on.
     */
    interface QrSelectionListener {
        fun onQrSelected(result: com.vk.media.camera.qrcode.CameraQRDecoderCallback.QrDecodeResult)
    }
}
