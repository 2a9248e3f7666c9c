/*
 * Extends the post sticker with an image preview whose width is capped at 80% of the screen and
 * whose height is capped at three fifths of it. aspectRatio is taken from the image size nearest
 * the screen width and is then limited so the preview stays within those caps. Before the first
 * measure pass, computeHeight predicts the full sticker height, and getOriginalHeight switches to
 * measuredHeight once that is nonzero. onMeasure fixes the width to the padded preview width.
 * bindInfo rounds the image's bottom corners only when no text follows it, then loads the chosen
 * URL or clears the image.
 */
package com.vk.attachpicker.stickers.post

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.RoundingParams
import com.vk.attachpicker.stickers.ISticker
import com.vk.core.util.Screen
import com.vk.imageloader.view.GenericVKImageView
import com.vk.imageloader.view.VKDraweeView
import com.vk.imageloader.view.VKImageView
import com.vk.stories.clickable.models.post.StoryPostStickerInfo
import com.vtosters.lite.R

class StoryPhotoPostSticker(context: Context, info: StoryPostStickerInfo) :
    BaseStoryPostSticker(context, info, R.layout.sticker_post_photo) {

    companion object {
        private val maxPreviewWidth = Screen.width() * 0.8F
        private val maxPreviewHeight = Screen.height() * 3F / 5
    }

    private val photoView: VKImageView = root.findViewById(R.id.image)
    /**
     * The height is computed on first use, after init has set photoView.maxHeight, which
     * computeHeight reads.
     */
    private val predictedHeightLazy = lazy { computeHeight() }

    private val predictedHeight by predictedHeightLazy
    /**
     * The original width is the capped preview width plus root's start and end padding.
     */
    private val paddedWidth = maxPreviewWidth + root.paddingStart + root.paddingEnd

    private val aspectRatio: Float
        get() {
            // The ratio stays 16:9 when there is no image, no size, an empty URL or a zero
            // dimension.
            var a = 16f / 9f
            val size = stickerInfo.image?.findNearestWidth(Screen.width())
            if (size != null) {
                if (size.url.isNotEmpty()) {
                    val w = size.width.toFloat()
                    val h = size.height.toFloat()
                    if (w != 0f && h != 0f) {
                        a = w / h
                        // keeps the preview within maxPreviewHeight at maxPreviewWidth
                        val maxA = maxPreviewWidth / maxPreviewHeight
                        // On a 1080x1920 screen, maxPreviewWidth is 864 and maxPreviewHeight is
                        // 1152, so maxA is 0.75. A 600x1200 image gives a = 0.5, which is raised
                        // to 0.75, and the height becomes 864 / 0.75 = 1152.
                        if (a < maxA) {
                            a = maxA
                        }
                    }

                }
            }
            return a
        }

    private fun computeHeight(): Float {
        val ratio = aspectRatio
        val maxWidth = Screen.width() * 0.8f
        val maxHeight = photoView.maxHeight.toFloat()

        val ratioMaxHeight = maxWidth / ratio

        val ph = Math.min(ratioMaxHeight, maxHeight)
        // Photo height is the smaller of width/ratio and maxHeight. On that same screen, a 16:9
        // image gives 864 / 1.78 ≈ 486. Root's vertical padding and 32dp are then added, plus 52dp
        // when the text is non-empty.
        return ph + root.paddingTop + root.paddingBottom + Screen.dp(32) + if (stickerInfo.text?.isNotEmpty() == true) Screen.dp(52) else 0
    }

    init {
        (photoView as GenericVKImageView).setPlaceholderImage(
            ColorDrawable(ContextCompat.getColor(context, R.color.placeholder_icon_foreground_secondary)))
        // The cap is set before bindInfo runs and before the lazy height can read it.
        photoView.maxHeight = maxPreviewHeight.toInt()
        bindInfo(info)
    }

    override fun createCopy(renderDelegate: ISticker?): ISticker {
        // The copy is rendered from a freshly built sticker with the same info, not from this
        // instance.
        return super.createCopy(StoryPhotoPostSticker(context, stickerInfo).createRenderSticker(null))
    }

    override fun getOriginalWidth(): Float = paddedWidth

    override fun getOriginalHeight(): Float = if (measuredHeight != 0) measuredHeight.toFloat() else predictedHeight

    override fun bindInfo(info: StoryPostStickerInfo) {
        super.bindInfo(info)
        val builder =
            (photoView as VKDraweeView).hierarchy as GenericDraweeHierarchy
        // With no text, the bottom corners get an 8dp radius; with text present, rounding is
        // removed.
        builder.setRoundingParams(if (info.text.isNullOrEmpty()) RoundingParams.fromCornersRadii(
            0F,
            0F,
            Screen.dp(8).toFloat(),
            Screen.dp(8).toFloat()
        ) else null)
        if (info.image != null) {
            val size = info.image?.findNearestWidth(Screen.width())
            if (size != null) {
                if (size.url.isNotEmpty()) {
                    (photoView as GenericVKImageView).setAspectRatio(aspectRatio)
                    photoView.load(size.url)
                }
            }
        } else {
            photoView.clear()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Root is measured at exactly the original width and at most the screen height, and this
        // view takes root's measured size.
        root.measure(
            MeasureSpec.makeMeasureSpec(getOriginalWidth().toInt(), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(Screen.height(), MeasureSpec.AT_MOST)
        )
        setMeasuredDimension(root.measuredWidth, root.measuredHeight)
    }
}
