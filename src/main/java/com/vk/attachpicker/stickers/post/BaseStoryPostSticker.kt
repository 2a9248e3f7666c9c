/*
 * Builds a story sticker that previews a wall post from an inflated layout showing the author
 * photo, name with verify icon, date and up to three lines of text. Subclasses pass the layout
 * resource and call bindInfo to fill those views, and the inflated root is this view group's only
 * child. Rendering or duplicating snapshots the view into a bitmap-backed ViewRenderSticker. Both
 * the live sticker and its render report one ClickablePost, built from the post's owner and post
 * ids and the outline points rounded to integers. Alpha set on the sticker is forwarded to the
 * root view.
 */
package com.vk.attachpicker.stickers.post

import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.vk.attachpicker.stickers.ISticker
import com.vk.attachpicker.stickers.ViewGroupSticker
import com.vk.attachpicker.stickers.ViewRenderSticker
import com.vk.attachpicker.stickers.text.MakerOfClickableStickers
import com.vk.common.view.TextViewEllipsizeEnd
import com.vk.core.extensions.setVerifyIcon
import com.vk.core.util.BitmapUtils
import com.vk.core.util.Screen
import com.vk.dto.stories.model.StickerType
import com.vk.dto.stories.model.clickable.ClickablePoint
import com.vk.dto.stories.model.clickable.ClickablePost
import com.vk.dto.stories.model.clickable.ClickableSticker
import com.vk.extensions.hide
import com.vk.extensions.show
import com.vk.imageloader.view.VKImageView
import com.vk.stories.clickable.models.post.StoryPostStickerInfo
import com.vtosters.lite.R
import kotlin.math.roundToInt

abstract class BaseStoryPostSticker(
    context: Context,
    info: StoryPostStickerInfo,
    @LayoutRes layoutRes: Int
) : ViewGroupSticker(context), MakerOfClickableStickers {

    companion object {
        private val insetX = Screen.dp(16)
        private val insetY = Screen.dp(16)
        private val insetSize = Screen.dp(32)
    }

    private var removable: Boolean = false
    protected val root: View = LayoutInflater.from(context).inflate(layoutRes, null)

    private val photo: VKImageView = root.findViewById(R.id.photo)

    private val name: TextView = root.findViewById(R.id.name)
    private val date: TextView = root.findViewById(R.id.date)
    protected val text: TextViewEllipsizeEnd = root.findViewById(R.id.text)
    protected val stickerInfo: StoryPostStickerInfo = info

    override var stickerAlpha: Int = 255
        set(value) {
            // stickerAlpha runs from 0 to 255 and is scaled to the view range 0 to 1, so 255 gives
            // 1.0 and 128 gives about 0.5.
            root.alpha = value / 255F
            field = value
        }

    init {
        addView(root)
        text.checkFullFextLayout = true
    }

    /**
     * The padded rect keeps 16dp off the left, top and right and 32dp off the bottom. For example,
     * with 16dp = 48px, w = 600 and h = 400 give (48, 48, 552, 304).
     */
    override fun fillPaddedBounds(rect: RectF, w: Float, h: Float) {
        rect.set(insetX.toFloat(), insetY.toFloat(), w - insetX, h - insetSize)
    }

    @CallSuper
    protected open fun bindInfo(info: StoryPostStickerInfo) {
        photo.load(info.authorPhoto)
        name.text = info.authorName
        name.setVerifyIcon(info.verifyInfo)
        date.text = info.date

        // Null or empty text hides the text view, so only the header and any subclass content
        // remain.
        if (info.text?.isNotEmpty() == true) {
            text.show()
            text.maxLines = 3
            text.setEllipsizedText(info.text, info.ellipsisText, true)
            text.maxLines = 3
        } else {
            text.hide()
        }
    }

    override fun createRenderSticker(renderDelegate: ISticker?): ISticker {
        // The bitmap is taken from the view as currently laid out, so it reflects whatever
        // bindInfo last set.
        val renderBitmap = BitmapUtils.loadBitmapFromView(this)
        val render = ViewRenderSticker(renderBitmap, measuredWidth * 2, StickerType.POST, "")
        // The provider receives points from the render sticker and maps them to one ClickablePost
        // for the same owner and post, so the rendered copy stays clickable like the live sticker.
        render.setClickableStickersProvider {
            listOf<ClickableSticker>(
                ClickablePost(
                    stickerInfo.ownerId,
                    stickerInfo.postId,
                    it.map { p -> ClickablePoint(p.x.roundToInt(), p.y.roundToInt()) }
                )
            )
        }
        super.createRenderSticker(render)
        return render
    }

    override fun isRemovable(): Boolean = removable

    override fun duplicate(): ISticker = createRenderSticker(null)

    override fun setRemovable(removable: Boolean) {
        this.removable = removable
    }

    /**
     * The points come from fillPoints and are rounded to the nearest pixel, so 10.5 becomes 11 and
     * 10.4 becomes 10.
     */
    override fun getClickableStickers(): List<ClickableSticker> {
        return listOf<ClickableSticker>(
            ClickablePost(stickerInfo.ownerId, stickerInfo.postId, fillPoints.map { ClickablePoint(it.x.roundToInt(), it.y.roundToInt()) }
            )
        )
    }

    override fun getMaxScaleLimit(): Float = 1.5f

    /**
     * The bounds this view receives are passed straight to root, so the child covers them.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        root.layout(left, top, right, bottom)
    }
}
