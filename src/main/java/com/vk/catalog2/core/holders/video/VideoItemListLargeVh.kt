/*
 * Shows one UIBlockVideo as a large catalog video card. createView inflates the layout once,
 * caches its child views in lateinit fields and rounds the corners of the video wrapper; bind then
 * refills those views for each block. bind chooses the preview source by restriction and
 * playability, and the author, avatar and subtitle text by whether the file is a MusicVideoFile.
 * Before any of that, bind calls updateDurationPosition, which moves the duration badge between
 * the preview's bottom-end and top-start corners. createView must run before bind, because every
 * lateinit field is assigned only there.
 */
package com.vk.catalog2.core.holders.video

import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.ui.VKSubtitleView
import com.vk.bridges.videoBridge
import com.vk.catalog2.core.CatalogStringIds
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.ContentType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.catalog2.core.util.CatalogImageUtils
import com.vk.core.util.Screen
import com.vk.core.util.StringUtils
import com.vk.core.util.dimenPx
import com.vk.core.utils.VideoFormatter
import com.vk.dto.common.MusicVideoFile
import com.vk.dto.common.VideoFile
import com.vk.imageloader.ImageScreenSize
import com.vk.imageloader.view.VKImageView
import com.vk.libvideo.VideoUtils
import com.vk.libvideo.ad.VideoAdLayout
import com.vk.libvideo.live.views.spectators.SpectatorsInlineView
import com.vk.libvideo.ui.DurationView
import com.vk.libvideo.ui.VideoRestrictionView
import com.vk.media.player.video.view.VideoTextureView

/**
 * imageUtils is used only to pick the avatar placeholder for a content type: group, profile or
 * artist.
 */
open class VideoItemListLargeVh(protected open val imageUtils: CatalogImageUtils) : VideoItemVh() {

    /**
     * View
     */
    private lateinit var itemView: View
    lateinit var videoWrap: ConstraintLayout
    lateinit var videoDisplay: VideoTextureView
    lateinit var restrictionView: VideoRestrictionView
    lateinit var spectators: SpectatorsInlineView
    lateinit var videoInlineLiveHolder: ViewGroup
    lateinit var preview: VKImageView
    private lateinit var avatar: VKImageView
    private lateinit var title: TextView
    private lateinit var restrictedDrawable: Drawable
    /**
     * Nullable, and every write goes through ?., so a layout without this id only skips the author
     * text.
     */
    private var subtitleAuthor: TextView? = null
    private lateinit var subtitleViews: TextView
    lateinit var duration: DurationView
    lateinit var videoSubtitles: VKSubtitleView
    lateinit var instreamAdLayout: VideoAdLayout

    /**
     * Records which corner the last ConstraintSet applied here chose, so constraints are rebuilt
     * only when the live state changes. It starts true, so a first non-live bind keeps the
     * inflated constraints and only a live bind edits them.
     */
    private var durationMoved: Boolean = true

    /**
     * Applied on both connected edges of the duration badge, whichever corner it sits in.
     */
    private val margin = Screen.dp(8)

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        itemView = inflater.inflate(LayoutIds.catalog_video_large_item, container, false).apply {
            restrictionView = this.findViewById(ViewIds.catalog_video_large_item_restriction)
            subtitleAuthor = this.findViewById(ViewIds.subtitle_author)
            val durationHolder = this.findViewById<ViewGroup>(ViewIds.duration_holder)
            subtitleViews = this.findViewById(ViewIds.subtitle_views)
            instreamAdLayout = this.findViewById(ViewIds.video_large_item_instream_ad)
            spectators = this.findViewById(ViewIds.spectators)
            videoWrap = this.findViewById(ViewIds.video_wrap)
            duration = this.findViewById(ViewIds.duration)
            avatar = this.findViewById(ViewIds.avatar)
            title = this.findViewById(ViewIds.title)
            // Built once per view, then reused as the placeholder for every restricted video that
            // can't be played.
            restrictedDrawable =
                    com.vk.core.view.VideoRestrictionView.createDrawable(context, Screen.dp(8))
            preview = this.findViewById(ViewIds.preview)
            videoDisplay = this.findViewById(ViewIds.video_display)
            videoSubtitles = this.findViewById(ViewIds.video_subtitles)
            videoInlineLiveHolder = this.findViewById(ViewIds.video_inline_live_holder)
            // The menu, the avatar hover area and the whole item all get a listener wrapped around
            // this holder.
            findViewById<View>(ViewIds.menu).setOnClickListener(wrapClickListener(this@VideoItemListLargeVh))
            findViewById<View>(ViewIds.avatar_hover).setOnClickListener(wrapClickListener(this@VideoItemListLargeVh))
            setOnClickListener(wrapClickListener(this@VideoItemListLargeVh))
        }

        // The radius is read once here and used by the outline provider below on every getOutline
        // call.
        sliderOffset = inflater.context.dimenPx(DimenResources.large_video_corner_radius)

        // The rounded rect is computed from the view's current width and height on each call, so
        // it follows size changes after layout.
        videoWrap.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(v: View, outline: Outline) {
                outline.setRoundRect(0, 0, v.width, v.height, sliderOffset)
            }
        }
        // Without this flag the outline only shapes shadows; with it, children such as the preview
        // and the video texture are clipped to the rounded corners.
        videoWrap.clipToOutline = true

        return itemView
    }

    override fun bind(data: UIBlock?) {
        super.bind(data)

        // A null block or one of another type returns after super.bind and leaves the views
        // showing their previous content.
        val videoCatalogItem = data as? UIBlockVideo? ?: return

        val videoFile = videoCatalogItem.videoFile

        // Runs first so the badge sits in the right corner before its text is set at the end of
        // bind.
        updateDurationPosition(videoFile)

        val itemContext = title.context
        val itemResources = title.resources

        // clear() drops any image left from an earlier bind of this view. The preview then shows
        // only the restriction drawable and loads nothing.
        if (videoFile.contentRestricted && !videoBridge.isPlayable(videoFile)) {
            with(preview) {
                clear()
                setPlaceholderImage(restrictedDrawable)
            }
        } else {
            with(preview) {
                setPlaceholderImage(ContextCompat.getDrawable(itemView.context, DrawableResources.default_placeholder_8))
                setFallbackImage(
                        ContextCompat.getDrawable(itemView.context, DrawableResources.video_placeholder_184),
                        ImageView.ScaleType.FIT_XY
                )
                // The image nearest to the BIG screen width is requested. If the file has no
                // image, the chain gives a null url.
                load(
                        (videoFile.image?.findNearestWidth(ImageScreenSize.BIG.width()))?.url
                )
            }
        }

        if (videoFile !is MusicVideoFile) {
            // Zero or negative counts hide the views line, so a recycled view shows no stale
            // count.
            if (videoFile.views > 0) {
                val views = videoFile.views
                // Large counts use a shortened number in a fixed format string. Smaller ones use a
                // plural resource with the count as both quantity and argument.
                val viewsText = if (StringUtils.shouldShortenNumber(views)) {
                    itemResources.getString(
                            StringResources.video_views_count_formatted,
                            StringUtils.shortenNumber(videoFile.views)
                    )
                } else {
                    itemResources.getQuantityString(
                            CatalogStringIds.video_views,
                            views,
                            views
                    )
                }

                // The separator resource wraps the count so it reads as a continuation of the
                // author text.
                subtitleViews.text = itemResources.getString(StringResources.subtitle_separator, viewsText)
                subtitleViews.visibility = View.VISIBLE
            } else {
                subtitleViews.visibility = View.GONE
            }

            subtitleAuthor?.text = videoFile.authorName
            avatar.setPlaceholderImage(DrawableResources.user_placeholder)

            // A negative owner id means a group. For example, -1 gives GROUP and 5 gives PROFILE.
            imageUtils.setPlaceholder(
                    avatar,
                    if (videoFile.ownerId < 0) ContentType.GROUP else ContentType.PROFILE
            )

            avatar.load(videoFile.authorPhoto)
            title.text = videoFile.title
        } else {
            // Music videos build the title from the artists and always show the subtitle line,
            // whatever the view count.
            title.text =
                    VideoFormatter.buildArtistsText(itemContext, videoFile, ResourceAttrs.text_secondary)
            subtitleAuthor?.text = VideoFormatter.formatArtists(videoFile)
            subtitleViews.text =
                    VideoFormatter.buildSubtitleText(itemContext, videoFile, ResourceAttrs.text_secondary)
            subtitleViews.visibility = View.VISIBLE

            imageUtils.setPlaceholder(
                    avatar,
                    ContentType.ARTIST
            )

            avatar.setPlaceholderImage(DrawableResources.user_placeholder)
            // The artist image is requested for the avatar's width at the moment of binding.
            avatar.load(VideoFormatter.getArtistImageUrl(videoFile, avatar.width))
        }

        with(title) {
            // Runs after the title text is set in either branch, so the icons are attached to the
            // final text.
            VideoFormatter.bindTitleIcons(this, videoFile, ResourceAttrs.icon_tertiary)
        }

        // Set for every video, live ones included, once the badge has been placed.
        duration.text = VideoUtils.formatDuration(duration.context, videoFile)
    }

    /**
     * An unfinished live video pins the badge to the preview's top-start corner; anything else
     * pins it to the bottom-end. Example: live, then a finished live, flips durationMoved false,
     * then true, applying two ConstraintSets.
     */
    private fun updateDurationPosition(videoFile: VideoFile) {
        if (videoFile.isLive() && !videoFile.isLiveFinished()) {
            if (durationMoved) {
                durationMoved = false

                with(ConstraintSet()) {
                    // Cloning copies the wrapper's current constraints, so only the duration
                    // holder changes. The opposite pair of edges is cleared before connecting, so
                    // the badge is never held by both corners.
                    clone(videoWrap)
                    clear(ViewIds.duration_holder, ConstraintSet.END)
                    clear(ViewIds.duration_holder, ConstraintSet.BOTTOM)

                    connect(ViewIds.duration_holder, ConstraintSet.START, ViewIds.preview, ConstraintSet.START, margin)
                    connect(ViewIds.duration_holder, ConstraintSet.TOP, ViewIds.preview, ConstraintSet.TOP, margin)
                    applyTo(videoWrap)
                }
            }
        } else {
            if (!durationMoved) {
                durationMoved = true

                with(ConstraintSet()) {
                    clone(videoWrap)
                    clear(ViewIds.duration_holder, ConstraintSet.START)
                    clear(ViewIds.duration_holder, ConstraintSet.TOP)

                    connect(ViewIds.duration_holder, ConstraintSet.END, ViewIds.preview, ConstraintSet.END, margin)
                    connect(ViewIds.duration_holder, ConstraintSet.BOTTOM, ViewIds.preview, ConstraintSet.BOTTOM, margin)
                    applyTo(videoWrap)
                }
            }
        }
    }

    /**
     * Nothing is freed here; the cached views stay in place for the next bind.
     */
    override fun release() {
        // none
    }

}
