/*
 * Binds a video catalog block into a slider item view. createView inflates the layout given by
 * layoutRes, stores its child views in lateinit fields and wires clicks to the base class, so it
 * has to run before bind. bind then fills the preview, the restriction overlay and the duration
 * badge, then either music-video or regular subtitle, author and avatar data, and last the title
 * icons. Preview images are requested at the width nearest to the sizeDimenRes pixel size, and
 * restricted videos share one placeholder drawable built in createView.
 */
package com.vk.catalog2.core.holders.video

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.vk.bridges.videoBridge
import com.vk.catalog2.core.CatalogStringIds
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.ContentType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.catalog2.core.util.CatalogImageUtils
import com.vk.core.util.Screen
import com.vk.core.util.StringUtils
import com.vk.core.util.getDimen
import com.vk.core.utils.CustomImageUtils
import com.vk.core.utils.VideoFormatter
import com.vk.dto.common.MusicVideoFile
import com.vk.dto.common.VideoFile
import com.vk.extensions.hide
import com.vk.extensions.setVisible
import com.vk.extensions.show
import com.vk.imageloader.view.VKImageView
import com.vk.libvideo.VideoUtils
import com.vk.libvideo.ui.DurationView
import com.vk.libvideo.ui.VideoRestrictionView

/**
 * Constructor values choose the layout, the preview target size, the drawable shown while the
 * preview loads, and the helper that picks an avatar placeholder by owner type.
 */
open class VideoItemSliderVh(@LayoutRes private val layoutRes: Int, @DimenRes private val sizeDimenRes: Int, @DrawableRes private val previewDrawableRes: Int, private val imageUtils: CatalogImageUtils) : VideoItemVh() {
    /**
     * Built once per holder in createView with 8dp corners, then reused for every restricted video
     * by both bindPreview and bindImageHolder.
     */
    private lateinit var restrictedDrawable: Drawable
    private lateinit var restriction: VideoRestrictionView
    private lateinit var itemView: View
    protected lateinit var title: TextView
    protected lateinit var subtitleViews: TextView
    protected lateinit var avatar: VKImageView
    /**
     * Nullable because findViewById returns null when the layout has no author view, so every
     * write goes through a safe call; the private setter leaves createView as the only assigner.
     */
    protected var authorView: TextView? = null
        private set
    protected lateinit var duration: DurationView
    protected lateinit var preview: VKImageView

    private fun bindTitle(file: VideoFile) {
        VideoFormatter.bindTitleIcons(title, file, ResourceAttrs.icon_secondary)
    }

    /**
     * Restricted files get a cleared preview with the restricted placeholder, and other files
     * preload the image URL nearest to the sizeDimenRes width, where a null image gives a null
     * URL.
     */
    private fun bindPreview(file: VideoFile, resources: Resources) {
        if (file.restricted) {
            preview.clear()
            preview.setPlaceholderImage(restrictedDrawable)
        } else {
            preview.preload(file.image?.findNearestWidth(resources.getDimensionPixelSize(sizeDimenRes))?.getUrl())
        }
        duration.setText(VideoUtils.formatDuration(duration.context, file))
    }

    /**
     * Picks one of three display states. If videoBridge reports the file available, the
     * restriction view replaces the preview. Otherwise a restricted file shows the restricted
     * placeholder with no duration. Any other file loads its preview normally, with a visible
     * duration.
     */
    private fun bindImageHolder(file: VideoFile, resources: Resources) {
        if (videoBridge.isVideoAvailable(file)) {
            // The preview is replaced by the restriction overlay
            preview.hide()
            restriction.show()
            val fileRestriction = file.restriction
            // A missing restriction counts as playable, so the duration badge shows when the
            // restriction is null or allows playing, and hides otherwise.
            val canPlay = fileRestriction == null || fileRestriction.canPlay
            duration.setVisible(canPlay)
            // The restriction view's action downloads this same file through videoBridge.
            restriction.bind(file.restriction, file.restrictionImage()) { videoBridge.downloadVideo(file) }
        } else if (file.restricted) {
            preview.clear()
            preview.show()
            restriction.hide()
            duration.hide()
            preview.setPlaceholderImage(restrictedDrawable)
        } else {
            preview.show()
            restriction.hide()
            duration.show()
            // Two placeholders are set: a default image, and the previewDrawableRes drawable
            // stretched with FIT_XY.
            preview.setPlaceholderImage(ContextCompat.getDrawable(itemView.context, DrawableResources.default_placeholder_6))
            preview.setPlaceholder(ContextCompat.getDrawable(itemView.context, previewDrawableRes), ImageView.ScaleType.FIT_XY)
            preview.load(file.image?.findNearestWidth(resources.getDimensionPixelSize(sizeDimenRes))?.getUrl())
        }
        // Live and upcoming videos get the live badge background, and every other video gets the
        // regular duration label background.
        if (file.isLive() || file.isUpcoming()) {
            duration.setBackgroundResource(DrawableResources.bg_video_live)
        } else {
            duration.setBackgroundResource(DrawableResources.bg_video_duration_label)
        }
        duration.setText(VideoUtils.formatDuration(duration.context, file))
    }

    private fun bindInfo(file: VideoFile, resources: Resources) {
        // A zero or negative view count hides the views line with GONE, so it takes no space in
        // the layout.
        if (file.views > 0) {
            // Large counts are shown in a shortened form
            if (StringUtils.isLargeCount(file.views)) {
                val text = StringUtils.formatCount(file.views)
                subtitleViews.text = resources.getString(StringResources.video_views_count_formatted, text)
            } else {
                // Smaller counts use plural resources, passing the count once to pick the plural
                // form and once as the format argument.
                subtitleViews.text = resources.getQuantityString(CatalogStringIds.video_views, file.views, file.views)
            }
            subtitleViews.visibility = View.VISIBLE
        } else {
            subtitleViews.visibility = View.GONE
        }
        authorView?.setText(file.authorName)
        avatar.setPlaceholderImage(DrawableResources.user_placeholder)
        // Negative owner ids mark communities: ownerId -5 gives ContentType.GROUP, while 0 or 42
        // give PROFILE.
        val type = if (file.ownerId < 0) ContentType.GROUP else ContentType.PROFILE
        imageUtils.setPlaceholder(avatar, type)
        avatar.load(file.authorAvatar)
        title.text = file.title
    }

    /**
     * Has to run before bind, because every lateinit view field is assigned here. The layout is
     * inflated without being attached to parent.
     */
    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        val item = inflater.inflate(layoutRes, parent, false)
        itemView = item

        title = item.findViewById(ViewIds.title)
        subtitleViews = item.findViewById(ViewIds.subtitle_views)
        authorView = item.findViewById(ViewIds.subtitle_author)
        avatar = item.findViewById(ViewIds.avatar)
        duration = item.findViewById(ViewIds.duration)
        preview = item.findViewById(ViewIds.preview)
        restriction = item.findViewById(ViewIds.video_slider_item_restriction)

        item.findViewById<View>(ViewIds.avatar_hover).setOnClickListener(wrapClickListener(this))
        restrictedDrawable = com.vk.core.view.VideoRestrictionView.createDrawable(item.context, Screen.dp(8))
        // Stores the small corner-radius dimension in the base class's sliderOffset field.
        sliderOffset = inflater.context.getDimen(DimenResources.small_video_corner_radius)
        item.findViewById<View>(ViewIds.avatar_hover).setOnClickListener(wrapClickListener(this))
        // Clicks on the whole item and on the avatar overlay pass through wrapClickListener with
        // this holder, and VideoItemVh.onClick then picks the action by view id.
        item.setOnClickListener(wrapClickListener(this))

        return item
    }

    override fun release() = Unit

    /**
     * Open so subclasses can change how music videos bind. The artist image is requested at the
     * avatar's current width, and the title is built from the artists rather than file.title.
     */
    protected open fun bindMusicVideo(context: Context, file: MusicVideoFile) {
        subtitleViews.text = VideoFormatter.buildSubtitleText(context, file, ResourceAttrs.text_secondary)
        authorView?.text = VideoFormatter.formatArtists(file)
        CustomImageUtils.run { avatar.applyPlaceholder("artist") }
        avatar.load(VideoFormatter.getArtistImageUrl(file, avatar.width))
        title.text = VideoFormatter.buildArtistsText(context, file, ResourceAttrs.text_secondary)
        VideoFormatter.bindTitleIcons(title, file, ResourceAttrs.icon_tertiary)
    }

    /**
     * After the base class stores the block, any block that is not a UIBlockVideo is ignored. The
     * call order matters: bindImageHolder overwrites the preview and duration state that
     * bindPreview set, and bindTitle runs after bindInfo or bindMusicVideo has set the title text.
     */
    override fun bind(block: UIBlock?) {
        super.bind(block)
        val videoBlock = block as? UIBlockVideo ?: return
        val file = videoBlock.videoFile
        val resources = title.resources
        val context = title.context
        bindPreview(file, resources)
        bindImageHolder(file, resources)
        if (file is MusicVideoFile) {
            bindMusicVideo(context, file)
        } else {
            bindInfo(file, resources)
        }
        bindTitle(file)
    }

}
