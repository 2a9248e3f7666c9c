package com.vk.libvideo.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.Postprocessor
import com.vk.dto.common.Image
import com.vk.dto.common.Restriction
import com.vk.dto.common.VideoFile
import com.vk.imageloader.view.VKImageView

/** Covers the preview of a video or album whose content is restricted. */
class VideoRestrictionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val imageView = VKImageView(context)
    private val textView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(imageView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    /**
     * Shows the restriction's title and picture; a tap runs [onAction] (the restriction's button,
     * such as downloading the video).
     */
    fun bind(restriction: Restriction?, image: Image?, onAction: () -> Unit) {
        textView.text = restriction?.title
        // The picture is picked by the view's current width, which is 0 before the first layout.
        imageView.load(image?.findNearestWidth(width)?.url)
        // Replaces any earlier listener, so a rebound view runs only the latest onAction.
        setOnClickListener { onAction() }
    }

    companion object {
        /** Blurs a restricted preview so that its content can't be made out. */
        @JvmStatic
        fun createBlurPostprocessor(): Postprocessor = IterativeBoxBlurPostProcessor(2, 25)

        /**
         * Shows a video's preview or what covers it: the restriction the video carries over its
         * preview, [onRestricted] for a restricted video without one, [onShow] for any other.
         */
        @JvmStatic
        fun bind(
            video: VideoFile,
            preview: View,
            restrictionView: VideoRestrictionView,
            onShow: () -> Unit,
            onRestricted: () -> Unit,
            durationView: View? = null
        ) {
            val restriction = video.restriction
            // Order matters. A video carrying a restriction is covered even when restricted is
            // false, and restricted without one goes to onRestricted.
            when {
                restriction != null -> {
                    preview.visibility = View.GONE
                    restrictionView.visibility = View.VISIBLE
                    // The duration stays only when the restriction still lets the video play.
                    durationView?.visibility = if (restriction.canPlay) View.VISIBLE else View.GONE
                    restrictionView.bind(restriction, video.restrictionImage()) {}
                }
                video.restricted -> onRestricted()
                else -> onShow()
            }
        }
    }
}
