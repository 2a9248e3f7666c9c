/*
 * Inflates a compact video list row, caches its child views and fills them from a bound
 * UIBlockVideo. createView must run before bind, because bind and bindImage use the lateinit view
 * fields it assigns. bind picks one of two text layouts: music videos get artist, subtitle and
 * file-info text, and other videos get the title, a view count and a date. It then sets the
 * duration label and leaves the preview image to VideoRestrictionView.bind, which is given two
 * callbacks that set up the preview in different ways.
 */
package com.vk.catalog2.core.holders.video

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.vk.catalog2.core.CatalogStringIds
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.core.util.Screen
import com.vk.core.util.StringUtils
import com.vk.core.util.TimeUtils
import com.vk.core.util.getDimenPixelSize
import com.vk.core.utils.VideoFormatter
import com.vk.dto.common.MusicVideoFile
import com.vk.dto.common.VideoFile
import com.vk.extensions.hide
import com.vk.extensions.show
import com.vk.imageloader.view.VKImageView
import com.vk.libvideo.VideoUtils
import com.vk.libvideo.ui.DurationView
import com.vk.libvideo.ui.VideoRestrictionView

class VideoItemListSmallVh : VideoItemVh() {
    private lateinit var itemView: View
    private lateinit var restrictionView: VideoRestrictionView
    private lateinit var title: TextView
    private lateinit var subtitleDate: TextView
    private lateinit var subtitleViews: TextView
    private lateinit var preview: VKImageView
    private lateinit var duration: DurationView
    private lateinit var menu: ImageView

    override fun release() {
    }

    override fun createView(inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        itemView =
            inflater.inflate(LayoutIds.catalog_video_small_item, root, false)

        restrictionView = itemView.findViewById(ViewIds.video_small_item_restriction)
        title = itemView.findViewById(ViewIds.title)
        subtitleDate = itemView.findViewById(ViewIds.subtitle_date)
        subtitleViews = itemView.findViewById(ViewIds.subtitle_views)
        preview = itemView.findViewById(ViewIds.preview)
        duration = itemView.findViewById(ViewIds.duration)
        menu = itemView.findViewById(ViewIds.menu)
        // The menu button and the whole row share the same wrapped click handler, so a tap on
        // either one reaches this holder's click handling.
        menu.setOnClickListener(wrapClickListener(this))
        itemView.setOnClickListener(wrapClickListener(this))
        val context: Context = inflater.context
        // sliderOffset is set here from the small corner-radius dimension, and
        // VideoItemNoAutoPlayVh reads it as its delegate's corner radius after calling this
        // createView.
        sliderOffset = context.getDimenPixelSize(DimenResources.small_video_corner_radius).toFloat()
        return itemView
    }

    override fun bind(data: UIBlock?) {
        // The base bind runs before any views are filled; data that is not a UIBlockVideo leaves
        // every view as it was.
        super.bind(data)

        (data as? UIBlockVideo)?.let { videoBlock ->
            val videoFile = videoBlock.videoFile
            // Resources and context come from an inflated child view, so bind only works after
            // createView.
            val resources: Resources = title.resources
            val context: Context = title.context

            bindImage(videoFile)

            // Music videos take all three texts from VideoFormatter; the date branch below is
            // skipped.
            if (videoFile is MusicVideoFile) {
                title.text = VideoFormatter.buildArtistsText(context, videoFile, ResourceAttrs.text_secondary)
                subtitleViews.text = VideoFormatter.buildSubtitleText(context, videoFile, ResourceAttrs.text_secondary)
                subtitleDate.text = VideoFormatter.formatFileInfo(videoFile)
            } else {
                title.text = videoFile.title
                // Counts that StringUtils treats as big are abbreviated and put into a format
                // string. Smaller counts use a plural resource, where the count both picks the
                // plural form and fills the placeholder.
                if (StringUtils.isBigNumber(videoFile.views)) {
                    val views = StringUtils.formatBigNumber(videoFile.views)
                    subtitleViews.text = resources.getString(StringResources.video_views_count_formatted, views)
                } else {
                    subtitleViews.text = resources.getQuantityString(CatalogStringIds.video_views, videoFile.views, videoFile.views)
                }
                subtitleDate.text = TimeUtils.formatDate(videoFile.date, resources)
            }

            // Title icons are applied in both branches, after the title text has been set.
            VideoFormatter.bindTitleIcons(title, videoFile, ResourceAttrs.icon_tertiary)
            // Live and upcoming-live videos share the live background; every other video gets the
            // plain duration-label background.
            val backgroundResourceId = if (videoFile.isLive() || videoFile.isLiveUpcoming()) {
                DrawableResources.bg_video_live
            } else {
                DrawableResources.bg_video_duration_label
            }
            duration.setBackgroundResource(backgroundResourceId)
            duration.setText(VideoUtils.formatDuration(duration.context, videoFile))
        }
    }

    /**
     * Hands the preview, restriction view and duration view to VideoRestrictionView.bind, along
     * with two callbacks that set up the preview in different ways.
     */
    private fun bindImage(videoFile: VideoFile) {
        VideoRestrictionView.bind(
            videoFile,
            preview,
            restrictionView,
            {
                // This callback shows the preview and duration, hides the restriction view, then
                // sets a placeholder and a fallback before loading.
                preview.show()
                duration.show()
                restrictionView.hide()
                preview.setPlaceholderImage(ContextCompat.getDrawable(itemView.context, DrawableResources.default_placeholder_6))
                preview.setFallbackImage(ContextCompat.getDrawable(itemView.context, DrawableResources.video_placeholder_64), ImageView.ScaleType.FIT_XY)
                // Requests the image size nearest to the small-item width dimension; if the video
                // has no image, load receives null.
                preview.load(
                    videoFile.image?.findNearestWidth(
                        itemView.resources.getDimensionPixelSize(
                            DimenResources.video_catalog_small_content_item_width
                        )
                    )?.url
                )
            },
            {
                // This callback clears any loaded image, hides the duration and shows only a
                // drawable placeholder instead of loading one.
                preview.clear()
                duration.hide()
                preview.show()
                restrictionView.hide()
                // The placeholder drawable is built with a 6 dp size argument, matching the small
                // corner radius used above.
                preview.setPlaceholderImage(
                    com.vk.core.view.VideoRestrictionView.createDrawable(itemView.context, Screen.dp(6))
                )
            },
            durationView = duration
        )
    }
}
