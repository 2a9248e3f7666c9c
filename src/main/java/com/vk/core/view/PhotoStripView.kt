/*
 * Shows a horizontal strip of circular photos, one VKImageView child per slot. setCount adds or
 * removes slots at the end, the load methods fill them by index, and onMeasure and onLayout place
 * slot i at i × size × overlapOffset from the left padding, so an offset below 1 makes them
 * overlap, with later slots drawn over earlier ones. borderPadding is the width of the white ring
 * that ring() gives each photo.
 */
package com.vk.core.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import com.facebook.drawee.generic.RoundingParams
import com.vk.dto.newsfeed.Owner
import com.vk.imageloader.view.VKImageView

/**
 * A row of round photos that overlap one another: each next photo starts overlapOffset of a photo's
 * width after the previous one, and a ring of border padding separates them. The height sets the
 * size of a photo.
 */
class PhotoStripView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ViewGroup(context, attrs, defStyleAttr) {

    interface Listener {
        fun onPhotoClick(view: PhotoStripView, index: Int)
    }

    private var listener: Listener? = null
    /**
     * 1 puts photos side by side; 0.5 shifts each one by half a photo.
     */
    private var overlapOffset = 1f
    private var borderPadding = 0

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setOverlapOffset(offset: Float) {
        overlapOffset = offset
        requestLayout()
    }

    fun setBorderPadding(padding: Int) {
        borderPadding = padding
        // Existing slots are ringed again so the new border width shows at once; slots added later
        // get it in setCount.
        for (i in 0 until childCount) ring(getChildAt(i) as VKImageView)
        requestLayout()
    }

    fun setPadding(padding: Int) = setBorderPadding(padding)

    /** Keeps exactly count photo slots, adding or removing slots at the end. */
    fun setCount(count: Int) {
        while (childCount > count) removeViewAt(childCount - 1)
        while (childCount < count) {
            val index = childCount
            addView(VKImageView(context).apply {
                ring(this)
                // index is fixed when the slot is made; since slots are only added and removed at
                // the end, it stays the slot's position.
                setOnClickListener { listener?.onPhotoClick(this@PhotoStripView, index) }
            })
        }
    }

    /**
     * An index with no slot does nothing, since getChildAt gives null and the as? cast yields
     * null.
     */
    fun load(index: Int, url: String?) {
        (getChildAt(index) as? VKImageView)?.load(url)
    }

    fun loadAt(index: Int, url: String?) = load(index, url)

    fun setPhotos(urls: List<String?>) {
        setCount(urls.size)
        urls.forEachIndexed(::load)
    }

    fun setUsers(users: List<Owner?>, count: Int) {
        // Shows at most count users and never more than the list holds.
        val shown = minOf(count, users.size)
        setCount(shown)
        for (i in 0 until shown) load(i, users[i]?.photo)
    }

    fun clear() {
        for (i in 0 until childCount) (getChildAt(i) as VKImageView).clear()
    }

    private fun ring(view: VKImageView) {
        view.hierarchy.roundingParams = RoundingParams.asCircle().setBorder(Color.WHITE, borderPadding.toFloat())
        view.hierarchy.setPlaceholderImage(ColorDrawable(Color.LTGRAY))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height sets the photo size; with no usable height (UNSPECIFIED or 0) it falls back
        // to 32 dp.
        val size = MeasureSpec.getSize(heightMeasureSpec).takeIf { MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && it > 0 }
            ?: (32 * resources.displayMetrics.density).toInt()
        val spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        for (i in 0 until childCount) getChildAt(i).measure(spec, spec)
        // Example: size 96, three photos and offset 0.5 give 96 + 2 × 96 × 0.5 = 192.
        val width = if (childCount == 0) 0 else size + ((childCount - 1) * size * overlapOffset).toInt()
        setMeasuredDimension(resolveSize(width + paddingLeft + paddingRight, widthMeasureSpec), size)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val size = b - t
        for (i in 0 until childCount) {
            // In that strip, slot 2 starts at paddingLeft + 96; each slot spans the full height
            // from the top.
            val left = paddingLeft + (i * size * overlapOffset).toInt()
            getChildAt(i).layout(left, 0, left + size, size)
        }
    }
}
