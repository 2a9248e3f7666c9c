/*
 * Lays out a single child tip bubble next to an anchor rectangle, above it when atTop is set and
 * below it otherwise. setAnchor must be called before measure or layout, because rect and
 * sectionBackground are lateinit. onMeasure caps the bubble's width and height, then passes the
 * horizontal shift needed to keep the bubble on screen to the section background. onLayout centres
 * the bubble on the anchor's x and clamps it inside the padding. setTipScale scales the bubble
 * about the anchor's centre for animation.
 */
package com.vk.core.tips

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import com.vk.core.drawable.SectionBackground
import kotlin.math.max
import kotlin.math.min

internal class TipAnchorView : FrameLayout {
	private lateinit var sectionBackground: SectionBackground
	private lateinit var rect: RectF
	private var atTop = false
	private var widthFraction = 0f
	private var maxWidth = 1000000

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	fun setAnchor(rect: RectF, atTop: Boolean, sectionBackground: SectionBackground, widthFraction: Float, maxWidth: Int) {
		this.rect = rect
		this.atTop = atTop
		this.sectionBackground = sectionBackground
		this.widthFraction = widthFraction
		this.maxWidth = maxWidth
	}

	override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
		getChildAt(0)?.let { child ->
			val width = child.measuredWidth
			val height = child.measuredHeight

			// Example: with r=1080, no padding, width 400 and anchor centerX 1000, left starts at
			// 800 and overflows, so it is clamped to 680.
			var left = rect.centerX().toInt() - width / 2
			if (left + width > r - paddingRight) {
				left = r - width - paddingRight
			} else if (left < l + paddingLeft) {
				left = l + paddingLeft
			}
			// Above the anchor, the top is clamped at 0 so the bubble does not start above the
			// view.
			val top = if (atTop) max(rect.top.toInt() - height, 0) else rect.bottom.toInt()
			child.layout(left, top, left + width, top + height)
		}
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		val w = MeasureSpec.getSize(widthMeasureSpec)
		val h = MeasureSpec.getSize(heightMeasureSpec)
		// The width is limited to the smaller of a fraction of this view's width and maxWidth,
		// minus the padding.
		val maxChildWidth = min((w * widthFraction).toInt(), maxWidth) - paddingLeft - paddingRight
		// The height is limited to the space above the anchor's top, or the space below its
		// bottom.
		val heightLeft = (if (atTop) rect.top else h - rect.bottom).toInt()
		val child = getChildAt(0)
		child.measure(MeasureSpec.makeMeasureSpec(maxChildWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(heightLeft, MeasureSpec.AT_MOST))
		setMeasuredDimension(w, h)

		val centerXOfRelativeToParentChild = rect.centerX().toInt()
		// Example: measuredWidth 1080, centerX 1000 and child width 400 give 1000+200>1080, so dx
		// = 1080-1000-200 = -120 and the background's offset becomes 120.
		val dx = when {
			centerXOfRelativeToParentChild + child.measuredWidth / 2 > measuredWidth -> measuredWidth - rect.centerX().toInt() - child.measuredWidth / 2
			rect.centerX().toInt() - child.measuredWidth / 2 < 0 -> -(rect.centerX().toInt() - child.measuredWidth / 2)
			else -> 0
		}
		sectionBackground.setOffsetX(-dx) // TODO: Incapsulate pivotX and pivotY
	}

	fun setTipScale(value: Float) {
		getChildAt(0)?.let {
			val anchorX = rect.centerX()
			val anchorY = rect.centerY()
			val cx = (it.right + it.left) / 2f
			val cy = (it.top + it.bottom) / 2f
			// The centre is pulled toward the anchor by the scale. With anchorX 500, cx 700 and
			// value 0.5, newCx is 600 and translationX is -100.
			val newCx = anchorX + (cx - anchorX) * value
			val newCy: Float = anchorY + (cy - anchorY) * value
			it.translationX = newCx - cx
			it.translationY = newCy - cy
			it.scaleX = value
			it.scaleY = value
			it.invalidate()
		}
	}
}
