/*
 * Draws alignment guides and header and footer preview images over a view while a sticker is
 * dragged, and moves the sticker onto those guides when it comes close. The owning view must call
 * onSizeChanged with a non-zero size before onMove, because onMove reads the heights of the
 * lateinit header and footer bitmaps that only buildBitmaps fills. Each onMove call reads the
 * sticker bounds and fades the header and footer images. When the drag is slow, it then snaps the
 * sticker's center or edges to the center lines or to the margin lines and locks that axis. An
 * axis is released once enough velocity has built up; draw renders whatever guides and fades are
 * active, and reset clears them all.
 */
package com.vk.attachpicker.stickers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.vk.core.util.BitmapUtils
import com.vk.core.util.ResUtils
import com.vk.core.util.Screen
import com.vk.extensions.hapticFeedback
import com.vk.stories.view.StoryProgressView
import com.vtosters.lite.R
import com.vtosters.lite.auth.VKAccountManager

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

class StickersGuidesDrawer(private val view: View) {

    /**
     * Every event passed to onMove is added here; computeCurrentVelocity(1) later yields pixels
     * per millisecond.
     */
    private val velocityTracker = VelocityTracker.obtain()

    private val dashIntervals = FloatArray(2) {
        when (it) {
            0 -> Screen.dpFloat(16f)
            else -> Screen.dpFloat(12f)
        }
    }

    private val linePaint = Paint().apply {
        color = ResUtils.getColor(R.color.white40)
        strokeWidth = Screen.dpFloat(1.5f)
    }
    /**
     * Copies linePaint's color and stroke width, then turns it into a dashed stroke for the four
     * center half-lines.
     */
    private val dashPaint = Paint(linePaint).apply {
        pathEffect = DashPathEffect(dashIntervals, 0.5f * dashIntervals[0])
        style = Paint.Style.STROKE
    }
    /**
     * Header and footer images start fully transparent; animateAlpha moves them between 0 and 127,
     * and draw skips them at 0.
     */
    private val headerPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
        alpha = 0
    }
    private val footerPaint = Paint(Paint.FILTER_BITMAP_FLAG).apply {
        alpha = 0
    }

    /**
     * The previous bounds and center from the last onMove call let a snap fire only when the
     * sticker enters a tolerance band, not on every event while it stays inside.
     */
    private val previousBounds = RectF()
    private val currentBounds = RectF()

    private var previousCenterX = .0
    private var previousCenterY = .0

    private val topVerticalPath = Path()
    private val bottomVerticalPath = Path()

    private val leftHorizontalPath = Path()
    private val rightHorizontalPath = Path()

    /**
     * Kept so that a new fade can cancel the one still running for the same image.
     */
    private var headerAlphaAnimator: ValueAnimator? = null
    private var footerAlphaAnimator: ValueAnimator? = null

    private var width: Int = 0
    private var height: Int = 0

    private var centerX = 0f
    private var centerY = 0f

    private var layoutReady = false

    private var avatarBitmap: Bitmap? = null

    /**
     * Filled by buildBitmaps on the first non-zero size; draw checks isInitialized, but onMove
     * reads them directly.
     */
    private lateinit var headerBitmap: Bitmap
    private lateinit var footerBitmap: Bitmap

    /**
     * Set only from an animation's end action, so it is the state the last finished or cancelled
     * fade reached.
     */
    private var headerVisible = false

    private var footerVisible = false

    private var topGuide = false

    private var bottomGuide = false

    private var leftGuide = false

    private var rightGuide = false

    private var centerVerticalGuide = false

    private var centerHorizontalGuide = false

    /**
     * Sum of the per-millisecond velocity samples since the axis locked; the axis is freed once
     * its magnitude exceeds snapDistance.
     */
    private var accumulatedDx = .0
    private var accumulatedDy = .0

    /**
     * False while the X axis is held on a guide, and snapX then holds that guide's x coordinate;
     * the same holds for Y below.
     */
    var isFreeX = true
        private set

    var isFreeY = true
        private set

    var snapX = 0f
        private set

    var snapY = 0f
        private set

    private var guidesEnabled = true

    init {
        view.isHapticFeedbackEnabled = true
        isFreeX = true
        isFreeY = true
        guidesEnabled = true
    }

    /**
     * Header bitmaps are rebuilt only for the first avatar that arrives after layout; later
     * avatars are stored but not drawn into the header.
     */
    fun setAvatar(bitmap: Bitmap) {
        val build = avatarBitmap == null
        avatarBitmap = BitmapUtils.roundBitmap(bitmap, bitmap.width)
        if (build && layoutReady) buildBitmaps()
    }

    /**
     * Renders both layouts off-screen at the current view width into bitmaps; the header shows the
     * current account's name, a progress bar at 0.5 and the avatar if one is set.
     */
    private fun buildBitmaps() {
        // The height spec is UNSPECIFIED, so views take their natural height.
        val wSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        val headerView = LayoutInflater.from(view.context).inflate(R.layout.story_drawer_holder, null)
        headerView.findViewById<StoryProgressView>(R.id.storyProgressView)!!.setProgress(.5f)
        headerView.findViewById<TextView>(R.id.name)!!.text = VKAccountManager.current().fullName()
        val avatar = headerView.findViewById<ImageView>(R.id.avatar)!!
        avatarBitmap?.let { avatar.setImageBitmap(it) }
        headerView.measure(wSpec, hSpec)
        // The detached view must be laid out before draw so its children have positions; the
        // bitmap height is the natural measured height.
        headerView.layout(0, 0, width, headerView.measuredHeight)
        headerBitmap = Bitmap.createBitmap(width, headerView.measuredHeight, Bitmap.Config.ARGB_8888)
        headerView.draw(Canvas(headerBitmap))

        val footerView = LayoutInflater.from(view.context).inflate(R.layout.story_drawer_frame, null)
        footerView.measure(wSpec, hSpec)
        footerView.layout(0, 0, width, footerView.measuredHeight)
        footerBitmap = Bitmap.createBitmap(width, footerView.measuredHeight, Bitmap.Config.ARGB_8888)
        footerView.draw(Canvas(footerBitmap))
    }

    /**
     * Clears guides, locks and velocity sums, but leaves the fades and the previous bounds
     * untouched.
     */
    private fun resetState() {
        topGuide = false
        bottomGuide = false
        leftGuide = false
        rightGuide = false
        centerVerticalGuide = false
        centerHorizontalGuide = false
        isFreeX = true
        isFreeY = true
        accumulatedDx = .0
        accumulatedDy = .0
    }

    private fun hapticTick() {
        hapticFeedback(view)
    }

    /**
     * Ignores an unchanged size and any size with a zero side. For example, 1080x1920 gives a
     * center of (540, 960), and each path runs from there out to one edge.
     */
    fun onSizeChanged(width: Int, height: Int, oldw: Int, oldh: Int) {
        if (width == oldw && height == oldh || width * height == 0)
            return

        this.width = width
        this.height = height
        this.centerX = width * 0.5f
        this.centerY = height * 0.5f

        topVerticalPath.reset()
        topVerticalPath.moveTo(centerX, centerY)
        topVerticalPath.lineTo(centerX, 0f)

        bottomVerticalPath.reset()
        bottomVerticalPath.moveTo(centerX, centerY)
        bottomVerticalPath.lineTo(centerX, height.toFloat())

        leftHorizontalPath.reset()
        leftHorizontalPath.moveTo(centerX, centerY)
        leftHorizontalPath.lineTo(0f, centerY)

        rightHorizontalPath.reset()
        rightHorizontalPath.moveTo(centerX, centerY)
        rightHorizontalPath.lineTo(width.toFloat(), centerY)

        // Bitmaps are built once, so later size changes keep the header and footer at the first
        // width.
        if (!layoutReady) {
            buildBitmaps()
            layoutReady = true
        }
    }

    /**
     * Fade time scales with the alpha distance: a full 0 to 127 fade takes 200 ms, and 64 to 127
     * takes 63/127*200, about 99 ms.
     */
    private fun animateAlpha(isHeader: Boolean, paint: Paint, targetAlpha: Int, action: (() -> Unit)?) {
        val current = if (isHeader) headerAlphaAnimator else footerAlphaAnimator
        // On Android, cancel also calls onAnimationEnd, so the previous fade's end action runs
        // before the new one starts.
        if (current?.isRunning == true)
            current.cancel()

        val animator = ValueAnimator.ofInt(paint.alpha, targetAlpha)
        animator.addUpdateListener {
            paint.alpha = it.animatedValue as Int
            view.invalidate()
        }
        // Read from paint.alpha before start, so a fade that restarts halfway gets a shorter
        // duration.
        animator.duration = abs((targetAlpha - paint.alpha).toFloat() / 127 * 200L).toLong()
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                action?.invoke()
            }
        })
        animator.start()
        if (isHeader) headerAlphaAnimator = animator else footerAlphaAnimator = animator
    }

    /**
     * The header is drawn at the top and the footer flush with the bottom, only while guides are
     * enabled. Solid lines sit headerHeightOffset from the top and bottom and sideOffset from the
     * sides; the dashed lines run from the center to the edges.
     */
    fun draw(canvas: Canvas) {
        if (guidesEnabled && headerPaint.alpha > 0) {
            if (::headerBitmap.isInitialized) canvas.drawBitmap(headerBitmap, 0f, 0f, headerPaint)
        }
        if (guidesEnabled && footerPaint.alpha > 0) {
            if (::footerBitmap.isInitialized) canvas.drawBitmap(footerBitmap, 0f, (height - footerBitmap.height).toFloat(), footerPaint)
        }
        if (topGuide) {
            canvas.drawLine(
                0f, headerHeightOffset,
                width.toFloat(), headerHeightOffset,
                linePaint
            )
        }
        if (bottomGuide) {
            canvas.drawLine(
                0f, height - headerHeightOffset,
                width.toFloat(), height - headerHeightOffset,
                linePaint
            )
        }
        if (leftGuide) {
            canvas.drawLine(
                sideOffset, 0f,
                sideOffset, height.toFloat(),
                linePaint
            )
        }
        if (rightGuide) {
            canvas.drawLine(
                width - sideOffset, 0f,
                width - sideOffset, height.toFloat(),
                linePaint
            )
        }
        if (centerVerticalGuide) {
            canvas.drawPath(topVerticalPath, dashPaint)
            canvas.drawPath(bottomVerticalPath, dashPaint)
        }
        if (centerHorizontalGuide) {
            canvas.drawPath(leftHorizontalPath, dashPaint)
            canvas.drawPath(rightHorizontalPath, dashPaint)
        }
    }

    fun onMove(sticker: ISticker, event: MotionEvent) {
        val touchX = event.x
        val touchY = event.y
        val singleTouch = event.pointerCount == 1

        currentBounds.set(sticker.left, sticker.top, sticker.right, sticker.bottom)
        val top = currentBounds.top
        val bottom = currentBounds.bottom
        // The header shows while the sticker's top is within the header image's height and its
        // bottom is below y = 0.
        val showHeader = top <= headerBitmap.height && bottom > 0
        // A fade starts only when the target differs from the last recorded state.
        if (headerVisible != showHeader) {
            animateAlpha(true, headerPaint, if (showHeader) 127 else 0) {
                headerVisible = showHeader
                view.invalidate()
            }
        }
        val showFooter = bottom >= height - footerBitmap.height && top < height
        if (footerVisible != showFooter) {
            animateAlpha(false, footerPaint, if (showFooter) 127 else 0) {
                footerVisible = showFooter
                view.invalidate()
            }
        }

        val left = currentBounds.left
        val stickerX = currentBounds.width() * 0.5 + left
        val stickerY = currentBounds.height() * 0.5 + top

        velocityTracker.addMovement(event)
        velocityTracker.computeCurrentVelocity(1)

        val velocityX = velocityTracker.xVelocity.toDouble()
        val velocityY = velocityTracker.yVelocity.toDouble()

        val velocity = sqrt(velocityX.pow(2) + velocityY.pow(2))
        // Snapping needs a moving but slow pointer, below 0.2dp per millisecond; a velocity of
        // exactly 0 or a faster drag takes the else branch, which drops all guides and locks.
        if (0.0 < velocity && velocity < velocityThreshold) {
            // deltaX is how far the sticker has gone past the guide, so translating by -deltaX
            // puts it exactly on the line. For example, a center at 541.5 against a guide at 540
            // gives 1.5, and the sticker moves 1.5 px left.
            val deltaX = run {
                // x
                if (!isFreeX) return@run 0f

                val rightEdge = width - sideOffset
                // The center line is tested first and fires only on entry: the center is within
                // ±tolerance now but was outside that band on the previous call.
                if (stickerX in (centerX - tolerance).toDouble()..(centerX + tolerance).toDouble() && !(previousCenterX in (centerX - tolerance).toDouble()..(centerX + tolerance).toDouble())) {
                    snapX = centerX
                    centerVerticalGuide = true
                    isFreeX = false
                    hapticTick()
                    return@run (stickerX - centerX).toFloat()
                }

                // The side margins are tested only with one pointer down.
                if (singleTouch && currentBounds.left in sideOffset - tolerance..sideOffset + tolerance && !(previousBounds.left in (sideOffset - tolerance)..(sideOffset + tolerance))) {
                    snapX = sideOffset
                    leftGuide = true
                    isFreeX = false
                    hapticTick()
                    return@run currentBounds.left - sideOffset
                }

                if (singleTouch && currentBounds.right in rightEdge - tolerance..rightEdge + tolerance && !(previousBounds.right in (rightEdge - tolerance)..(rightEdge + tolerance))) {
                    snapX = rightEdge
                    rightGuide = true
                    isFreeX = false
                    hapticTick()
                    return@run currentBounds.right - rightEdge
                }

                (0f)
            }

            val deltaY = run {
                // y
                if (!isFreeY) return@run 0f

                // These top and bottom values shadow the outer ones; they are the guide lines
                // headerHeightOffset in from each edge.
                val top = headerHeightOffset
                val bottom = height - headerHeightOffset
                if (stickerY in (centerY - tolerance).toDouble()..(centerY + tolerance).toDouble() && !(previousCenterY in (centerY - tolerance).toDouble()..(centerY + tolerance).toDouble())) {
                    snapY = centerY
                    centerHorizontalGuide = true
                    isFreeY = false
                    hapticTick()
                    return@run (stickerY - centerY).toFloat()
                }

                if (singleTouch && currentBounds.top in top - tolerance..top + tolerance && !(previousBounds.top in (top - tolerance)..(top + tolerance))) {
                    snapY = top
                    topGuide = true
                    isFreeY = false
                    hapticTick()
                    // currentBounds was filled from the sticker at the start, so sticker.top
                    // equals currentBounds.top here.
                    return@run sticker.top - top
                }

                if (singleTouch && currentBounds.bottom in bottom - tolerance..bottom + tolerance && !(previousBounds.bottom in (bottom - tolerance)..(bottom + tolerance))) {
                    snapY = bottom
                    bottomGuide = true
                    isFreeY = false
                    hapticTick()
                    return@run sticker.bottom - bottom
                }

                (0f)
            }
            // A locked axis returns 0, so each snap moves the sticker only once, on the event
            // where it fires.
            sticker.translateBy(-deltaX, -deltaY)
            run {
                // free x
                if (!isFreeX) {
                    accumulatedDx += velocityX
                    if (abs(accumulatedDx) > snapDistance) {
                        accumulatedDx = .0
                        isFreeX = true

                        centerVerticalGuide = false
                        leftGuide = false
                        rightGuide = false
                    }
                }
            }
            run {
                // free y
                if (!isFreeY) {
                    accumulatedDy += velocityY
                    if (abs(accumulatedDy) > snapDistance) {
                        accumulatedDy = .0
                        isFreeY = true

                        centerHorizontalGuide = false
                        topGuide = false
                        bottomGuide = false
                    }
                }
            }
        } else {
            resetState()
        }
        // Stored on both branches so that entry into a band is judged against the last event.
        previousBounds.set(currentBounds)
        previousCenterX = stickerX
        previousCenterY = stickerY
    }

    /**
     * Affects only the header and footer images; the guide lines are still drawn.
     */
    fun setGuidesEnabled(value: Boolean) {
        guidesEnabled = value
    }

    /**
     * Cancelling fires onAnimationEnd, which may set headerVisible and footerVisible, so they are
     * cleared after the cancels.
     */
    fun reset() {
        headerAlphaAnimator?.cancel()
        footerAlphaAnimator?.cancel()

        resetState()

        headerPaint.alpha = 0
        footerPaint.alpha = 0
        headerVisible = false
        footerVisible = false

        // The redraw removes the header, footer and guides at once instead of waiting for a fade.
        view.invalidate()
    }

    companion object {

        private val sideOffset = Screen.dpFloat(12f)
        private val headerOffset = Screen.dpFloat(60f)

        /**
         * Same value as headerOffset; it sets where the top and bottom guides are drawn and
         * tested.
         */
        private val headerHeightOffset = headerOffset

        /**
         * Compared with the velocity in pixels per millisecond, since onMove calls
         * computeCurrentVelocity(1).
         */
        private val velocityThreshold = Screen.dpFloat(0.2f)

        /**
         * In pixels, and compared with summed velocity samples, not with a distance moved.
         */
        private val snapDistance = Screen.dp(50)

        /**
         * Half-width of the snap band on each side of a guide.
         */
        private val tolerance = Screen.dpFloat(2f)
    }
}
