package com.vk.attachpicker.stickers

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.widget.FrameLayout

/**
 * A sticker drawn by a view group (a post card and the like). On the canvas it stands as the
 * render sticker it makes: a bitmap of the view, placed by this sticker's matrix. (A view can't be an
 * ISticker: View's int getLeft() and the sticker's float left would clash.)
 */
abstract class ViewGroupSticker(context: Context) : FrameLayout(context) {
    val commons = StickerCommons()

    open var stickerAlpha: Int = 255

    val fillPoints: Array<PointF>
        get() = commons.fillPoints

    /**
     * This is the measured size, so it is 0 until the view has been measured.
     */
    open fun getOriginalWidth(): Float = measuredWidth.toFloat()

    open fun getOriginalHeight(): Float = measuredHeight.toFloat()

    /** The area inside the view's shadow and margins, for a w x h view. */
    open fun fillPaddedBounds(rect: RectF, w: Float, h: Float) {
        rect.set(0f, 0f, w, h)
    }

    /** Gives the render sticker this sticker's place and alpha. */
    open fun createRenderSticker(renderDelegate: ISticker?): ISticker {
        // A render sticker must be passed in. A null one throws here.
        val render = renderDelegate!!
        // The place and alpha are handed over before refresh, so the render's bounds follow them.
        render.stickerMatrix = commons.matrix
        render.stickerAlpha = stickerAlpha
        render.refresh()
        return render
    }

    /** Gives the copy (the render of a new view of the same content) this sticker's place. */
    open fun createCopy(renderDelegate: ISticker?): ISticker = createRenderSticker(renderDelegate)

    open fun isRemovable(): Boolean = commons.isRemovable

    open fun setRemovable(removable: Boolean) {
        commons.isRemovable = removable
    }

    abstract fun duplicate(): ISticker

    /**
     * There is no upper scale limit unless a subclass sets one.
     */
    open fun getMaxScaleLimit(): Float = Float.MAX_VALUE
}
