/*
 * Binds one discover-feed post into a card: title, text, verified badge, a friends-liked row, a
 * comments button, and a media area that holds either a reused attachment holder (video/GIF) or an
 * image view built in the constructor (single wall post). The constructor wires click listeners
 * and, for single posts with media, builds the image view. `onBind` then shows or hides each part
 * and, for config versions V1 and V2, adjusts the spacing between the visible parts. `onClick`
 * turns taps into listener calls, sharing or like toggling. `updateLikeState` refreshes only the
 * like button after `onBind` has set `item`.
 */
package com.vk.discover.holders

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.vk.common.links.LinkParser
import com.vk.common.view.TextViewEllipsizeEnd
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.utils.VerifyInfoHelper
import com.vk.core.view.PhotoStripView
import com.vk.core.widget.LikeAnimator
import com.vk.discover.DiscoverLayoutParams
import com.vk.discover.DiscoverUiConfig
import com.vk.discover.ScaleTypeCropRect
import com.vk.dto.common.Attachment
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.discover.DiscoverItem.ContentType
import com.vk.dto.newsfeed.Likable
import com.vk.dto.newsfeed.activities.LikesActivity
import com.vk.dto.newsfeed.entries.Post
import com.vk.emoji.Emoji
import com.vk.extensions.ResourcesExt
import com.vk.extensions.isDoubleClick
import com.vk.imageloader.view.VKImageView
import com.vk.libvideo.VideoUI
import com.vk.newsfeed.controllers.PostsController
import com.vk.newsfeed.holders.attachments.AnimationHolder
import com.vk.newsfeed.holders.attachments.AttachmentHoldersFactory
import com.vk.newsfeed.holders.attachments.BaseAttachmentHolder
import com.vk.sharing.Sharing
import com.vk.sharing.action.Actions
import com.vk.sharing.attachment.Attachments
import com.vtosters.lite.R
import com.vtosters.lite.ViewUtils
import com.vtosters.lite.attachments.DocumentAttachment
import com.vtosters.lite.attachments.VideoAttachment
import com.vtosters.lite.auth.VKAuth
import com.vtosters.lite.ui.holder.video.BaseAutoPlayHolder
import me.grishka.appkit.utils.V

/**
 * The constructor is private, so instances come from the companion factories, which fix
 * `showBadge`, `hasMedia` and `compactText` for each kind of card.
 */
class PostHolder private constructor(
    group: ViewGroup,
    listener: BasePostHolder.PostHolderListener,
    private val contentType: ContentType,
    @LayoutRes layoutId: Int,
    private val config: DiscoverUiConfig,
    showBadge: Boolean = true,
    private val hasMedia: Boolean = true,
    private val compactText: Boolean = false
) : BasePostHolder(layoutId, group, listener, showBadge), VideoUI.Host {

    /**
     * Every view lookup is nullable because the layouts this holder inflates need not contain
     * every id; each later use goes through `?.` and quietly skips views that are absent.
     */
    private val likeIcon = itemView.findViewById<ImageView?>(R.id.like_icon)?.apply {
        // The selected state is added before the empty state set because a StateListDrawable picks
        // the first state that matches, and an empty set matches everything. Swapping them would
        // always show the outline icon.
        val icon = StateListDrawable().apply {
            val selected = VKThemeHelper.recoloredDrawable(R.drawable.ic_like_16, R.attr.picton_blue)
            addState(intArrayOf(android.R.attr.state_selected), selected)
            val regular = VKThemeHelper.recoloredDrawable(R.drawable.ic_like_outline_16, R.attr.text_subhead)
            addState(intArrayOf(), regular)
        }
        setImageDrawable(icon)
    }
    /**
     * The like, button and verified views route taps to this holder's `onClick`, which tells them
     * apart by view id.
     */
    private val likeButton = itemView.findViewById<View?>(R.id.like_more)?.also { it.setOnClickListener(this) }
    private val likesContainer = itemView.findViewById<View?>(R.id.discover_post_likes_container)
    private val photoStrip = itemView.findViewById<PhotoStripView?>(R.id.mention_strip)
    private val likesText = itemView.findViewById<TextView?>(R.id.discover_post_likes_text)
    private val attachmentContainer: ViewGroup = itemView.findViewById(R.id.filf_container)
    /**
     * Starts as null and is created on the first `onBind` that has a video or GIF attachment. It
     * is then kept and reused for every later bind of this holder.
     */
    private var attachmentHolder: BaseAttachmentHolder? = null
    private var titleView = itemView.findViewById<TextView?>(R.id.discover_title)
    private val textView = itemView.findViewById<TextView?>(R.id.discover_post_text)
    private val buttonView = itemView.findViewById<TextView?>(R.id.button)?.also { it.setOnClickListener(this) }
    private val buttonDivider = itemView.findViewById<View?>(R.id.button_splitter)
    private val verifiedView = itemView.findViewById<View?>(R.id.verified)?.also { it.setOnClickListener(this) }
    private val imageView = itemView.findViewById<VKImageView?>(R.id.discover_image)

    init {
        // The share and snippet views are only looked up for their click listener, so they are not
        // stored as fields.
        itemView.findViewById<View?>(R.id.share_more)?.setOnClickListener(this)
        itemView.findViewById<View?>(R.id.button_snippet)?.setOnClickListener(this)
    }

    /**
     * Must stay below `attachmentContainer`: Kotlin runs property initializers in declaration
     * order, and the single-post branch adds the new view to that container. For VIDEO, GIF and
     * link posts it is null, because media comes from `attachmentHolder` or from nothing.
     */
    private val mediaView = when (contentType) {
        ContentType.VIDEO,
        ContentType.GIF,
        ContentType.WALL_POST_LINKS -> null
        ContentType.WALL_POST_SINGLE -> if (hasMedia) VKImageView(itemView.context).also {
            val hierarchy = GenericDraweeHierarchyBuilder.newInstance(resources).apply {
                // Top corners are rounded by 4dp only when the banner is off. The bottom corners
                // stay square in both cases.
                if (!config.isShowBanner()) {
                    setRoundingParams(RoundingParams.fromCornersRadii(
                        V.dp(4f).toFloat(), V.dp(4f).toFloat(),
                        0f, 0f
                    ))
                }
            }.build()
            it.hierarchy = hierarchy
            it.setActualScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            it.setPlaceholderImage(ColorDrawable(VKThemeHelper.getColor(R.attr.cards_outline)))
            // The image fills the attachment container; `onBind` later sets its aspect ratio and
            // visibility.
            attachmentContainer.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        } else null
    }

    init {
        // Compact-text cards cap the post text at three lines. This runs after the property
        // initializers above, so `textView` is already resolved.
        if (compactText) {
            textView?.maxLines = 3
        }
    }

    /**
     * Returns null when the factory has no holder for this attachment type, in which case the
     * video/GIF branch of `onBind` binds nothing.
     */
    private fun createAttachmentHolder(attachment: Attachment): BaseAttachmentHolder? =
            AttachmentHoldersFactory.instance.create(attachment, attachmentContainer)

    override fun onBind(item: DiscoverItem) {
        // The optional image view is loaded from `altText` turned into a string, or with null when
        // `altText` is missing.
        imageView?.load(item.altText?.toString())

        titleView?.text = item.title

        val postText = item.text
        if (postText.isNullOrEmpty()) {
            textView?.visibility = View.GONE
        } else {
            textView?.visibility = View.VISIBLE
            // The ellipsizing view gets the shared "more" label and the item's `ellipsizeAlways`
            // flag; a plain TextView just takes the full text.
            if (textView is TextViewEllipsizeEnd) {
                textView.setEllipsizedText(item.text, more, item.ellipsizeAlways)
            } else {
                textView?.text = item.text
            }
        }

        val post = item.entry as? Post
        // The flag test on the post counts as verified on its own, even when `verifyInfo` says the
        // item is not verified.
        val isPortalOwner = post?.flags?.has(8388608) == true
        if (item.verifyInfo.isVerified || isPortalOwner) {
            val premium = item.verifyInfo.isVkme
            val nyash = item.verifyInfo.isPremium || isPortalOwner
            verifiedView?.visibility = View.VISIBLE
            // The badge background is chosen by VerifyInfoHelper from `verifyInfo` with the light
            // color theme, so a post that passes only the flag test still gets its background from
            // `verifyInfo`.
            verifiedView?.background = VerifyInfoHelper.getBackground(item.verifyInfo, itemView.context, VerifyInfoHelper.ColorTheme.light)
        } else {
            verifiedView?.visibility = View.GONE
        }

        // Sets the text view again and records `hasText`, which the spacing block below uses to
        // pick margins and paddings.
        val hasText = if (item.text.isNullOrEmpty()) {
            textView?.visibility = View.GONE
            false
        } else {
            textView?.visibility = View.VISIBLE
            if (textView is TextViewEllipsizeEnd) {
                textView.setEllipsizedText(item.text, more, item.ellipsizeAlways)
            } else {
                textView?.text = item.text
            }
            true
        }

        var hasLikes = false
        // The likes row is only touched when the carousel is enabled and all three of its views
        // exist. Otherwise it keeps whatever visibility the layout or an earlier bind left it
        // with, and `hasLikes` stays false.
        if (config.isShowCarousel() && likesContainer != null &&
                photoStrip != null && likesText != null) {
            val activity = (item.entry as? Post)?.activity
            if (activity != null && activity.type == 0) {
                val usersCount = activity.users.size
                // At most three avatars are drawn: 5 liking users give 3 avatars, 2 users give 2.
                val maxVisibleFriends = Math.min(usersCount, 3)
                val text = (activity as? LikesActivity)?.text.orEmpty()
                likesContainer.visibility = View.VISIBLE
                photoStrip.setPadding(V.dp(2f))
                photoStrip.setOverlapOffset(0.8f)
                photoStrip.setCount(maxVisibleFriends)
                // Links in the activity text are processed first and emoji replaced after, and the
                // result is shown as the caption.
                likesText.text = Emoji.getInstance().replaceEmoji(LinkParser.processLinks(text))
                likesContainer.setOnClickListener(this)
                photoStrip.setUsers(activity.users, maxVisibleFriends)

                hasLikes = true
            } else {
                likesContainer.visibility = View.GONE
            }
        }

        var hasButton = false
        // The button and the likes row are mutually exclusive: a likes row hides the button even
        // when `buttonText` is set.
        if (item.buttonText != null && !hasLikes) {
            if (config.isShowFilters()) {
                // With filters on, `buttonCount` picks the plural form and `buttonText` fills the
                // format argument; without filters the raw `buttonText` is shown.
                val pluralsText = itemView.resources.getQuantityString(R.plurals.post_comments, item.buttonCount,
                        item.buttonText)
                ViewUtils.setText(buttonView, pluralsText)
            } else {
                ViewUtils.setText(buttonView, item.buttonText)
            }
            buttonView?.visibility = View.VISIBLE
            buttonDivider?.visibility = View.VISIBLE
            hasButton = true
        } else {
            buttonView?.visibility = View.GONE
            buttonDivider?.visibility = View.GONE
        }

        if (hasMedia) {
            val attachment = item.attachment
            if (contentType == ContentType.VIDEO ||
                    contentType == ContentType.GIF) {
                if (attachment != null) {
                    // Creates the holder and adds its view to the container only once; later binds
                    // reuse it whatever the new attachment's type is.
                    val holder = attachmentHolder ?: createAttachmentHolder(attachment)?.also {
                        attachmentHolder = it
                        attachmentContainer.addView(it.itemView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    }

                    when (attachment) {
                        is VideoAttachment -> {
                            val view = holder?.itemView
                            holder?.bind(attachment)
                            val videoHolder = holder as? BaseAutoPlayHolder
                            // Only auto-play holders accept the fixed ratio; the view-count and
                            // auto-play overlays are hidden and the snippet's bottom margin is set
                            // to zero.
                            videoHolder?.setAspectRatio(0.5625f)
                            view?.findViewById<View?>(R.id.video_views)?.visibility = View.GONE
                            view?.findViewById<View?>(R.id.video_autoplay_view)?.visibility = View.GONE
                            (view?.findViewById<View?>(R.id.video_snippet)?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                                bottomMargin = 0
                            }

                            // LIVE items get a gradient view placed just before
                            // `snippet_container` inside `video_snippet`. The drawable id stored
                            // as the view tag marks it as already added, so rebinding a reused
                            // holder does not stack gradients. The loop stops at the first snippet
                            // container, so at most one gradient is inserted per bind.
                            if (item.template == DiscoverItem.Template.LIVE && view != null) {
                                val container = view.findViewById<ViewGroup?>(R.id.video_snippet)
                                if (container != null) {
                                    val childCount = container.childCount
                                    var index = 0
                                    while (index < childCount) {
                                        val c = container.getChildAt(index)
                                        if (c.id == R.id.snippet_container) {
                                            if (index == 0 || container.getChildAt(index - 1).tag != R.drawable.bar_bg_gradient) {
                                                // Gradient under the snippet container
                                                val gradient = View(container.context)
                                                val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ResourcesExt.dpToPx(resources, 88f))
                                                lp.gravity = Gravity.BOTTOM
                                                gradient.alpha = 0.6f
                                                gradient.setBackgroundResource(R.drawable.bar_bg_gradient)
                                                gradient.tag = R.drawable.bar_bg_gradient
                                                container.addView(gradient, index, lp)
                                            }
                                            break
                                        }
                                        index++
                                    }
                                }
                            }
                        }
                        is DocumentAttachment -> {
                            if (holder is AnimationHolder) {
                                // AnimationHolder gets the same 0.5625 ratio as video; any other
                                // document holder binds without a ratio.
                                holder.bind(attachment, 0.5625f)
                            } else {
                                holder?.bind(attachment)
                            }
                        }
                        else -> holder?.bind(attachment)
                    }
                }
            }
        }

        if (hasMedia && mediaView != null) {
            val metrics = resources.displayMetrics
            // Nothing is loaded and the view is hidden when there is no computed size or its URL
            // is null or empty.
            val size = DiscoverLayoutParams.computeImageSize(metrics, item)
            if (size != null && !size.url.isNullOrEmpty()) {
                mediaView.visibility = View.VISIBLE
                val width = size.width.toFloat()
                val height = size.height.toFloat()
                // A zero width or height falls back to 16:9 instead of dividing by zero.
                val aspectRatio = if (width != 0f && height != 0f)
                        width / height else 16f/9
                // Examples: 1200x400 gives 3.0 and is kept, 1000x200 gives 5.0 and becomes 3,
                // 800x800 gives 1.0 and becomes 16/9 (about 1.78).
                val constrainedAspectRatio = when {
                    // Clamp the aspect ratio between 16:9 and 3:1
                    aspectRatio > 3 -> 3f
                    aspectRatio < 16f/9 -> 16f/9
                    else -> aspectRatio
                }
                mediaView.setAspectRatio(constrainedAspectRatio)
                // The crop rectangle from the item decides which part of the image stays visible
                // after the ratio is forced.
                mediaView.setActualScaleType(ScaleTypeCropRect(item.cropRect))
                mediaView.load(size.url)
            } else {
                mediaView.visibility = View.GONE
            }
        }

        // Other config versions keep the margins and paddings from their layout. These values are
        // set on every bind because a reused holder would otherwise carry over the previous item's
        // spacing.
        if (config.version == DiscoverUiConfig.Version.V1 ||
                config.version == DiscoverUiConfig.Version.V2) {
            // For V1 and V2 adjust the space between the bottom elements
            if (hasText && textView != null) {
                // Only V1 cards without media pull the text up by 4dp; V2, and V1 cards with
                // media, push it down by 12dp.
                if (!hasMedia && config.version != DiscoverUiConfig.Version.V2) {
                    (textView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        topMargin = V.dp(-4f)
                    }
                } else {
                    (textView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        topMargin = V.dp(12f)
                    }
                }
            }
            // The three branches follow the order likes, then button, then neither. The text's
            // bottom padding is 0 when a row follows it and 4dp when it closes the card.
            if (hasLikes) {
                (likesContainer?.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    topMargin = if (hasText) V.dp(2f) else 0
                }

                textView?.setPadding(
                        textView.paddingLeft,
                        textView.paddingTop,
                        textView.paddingRight,
                        V.dp(0f))
            } else if (hasButton) {
                // The button sits closer to text above it (8dp) than to no text (12dp); its other
                // paddings are kept.
                buttonView?.setPadding(
                        buttonView.paddingLeft,
                        if (hasText) V.dp(8f) else V.dp(12f),
                        buttonView.paddingRight,
                        buttonView.paddingBottom
                )

                textView?.setPadding(
                        textView.paddingLeft,
                        textView.paddingTop,
                        textView.paddingRight,
                        V.dp(0f))
            } else {
                textView?.setPadding(
                        textView.paddingLeft,
                        textView.paddingTop,
                        textView.paddingRight,
                        V.dp(4f))
            }
        }

        // The like button is shown only when tabs are enabled; its selected state mirrors
        // `isLiked`, and an entry that is not Likable reads as not liked.
        if (config.isShowTabs()) {
            likeButton?.isSelected = (item.entry as? Likable)?.isLiked == true
            likeButton?.visibility = View.VISIBLE
        } else {
            likeButton?.visibility = View.GONE
        }
        updateBadge()
    }

    /**
     * Repeats the like-button part of `onBind`, so the like state can be refreshed after a toggle
     * without rebinding the whole card. It reads `item`, so it needs a prior bind.
     */
    fun updateLikeState() {
        if (config.isShowTabs()) {
            likeButton?.isSelected = (item.entry as? Likable)?.isLiked == true
            likeButton?.visibility = View.VISIBLE
        } else {
            likeButton?.visibility = View.GONE
        }
    }

    /**
     * Exposes the video UI of the attachment holder when that holder is itself a VideoUI.Host; for
     * images, links, or a holder that is not yet created it is null.
     */
    override val videoUi: VideoUI?
        get() = (attachmentHolder as? VideoUI.Host)?.videoUi

    override fun onClick(v: View) {
        // Taps on entries that are not Posts are dropped entirely, including the base class
        // handling.
        val post = item.entry as? Post
        if (post != null) {
            when {
                // The comments button only selects the post when filters are on; otherwise its tap
                // falls through to the base `onClick`.
                config.isShowFilters() && v.id == R.id.button -> {
                    getListener()?.onPostSelected(post)
                }
                v.id == R.id.button_snippet -> {
                    // Every branch except the first ignores a tap that `isDoubleClick` reports as
                    // a double click.
                    if (!isDoubleClick()) {
                        getListener()?.onPostClicked(v, post)
                    }
                }
                v.id == R.id.share_more -> {
                    if (!isDoubleClick()) {
                        // Sharing is silently skipped for users who are not logged in.
                        if (VKAuth.isAuthorized(v.context)) {
                            val builder = Sharing.from(v.context)
                            builder.addAttachment(Attachments.forPost(post))
                            builder.addActions(Actions.forPost(post))
                            builder.setRef("discover")
                            builder.share()
                        }
                    }
                }
                v.id == R.id.like_more -> {
                    if (!isDoubleClick()) {
                        // Both the animation and the request use the inverted current state as the
                        // target. `post.isLiked` is read before `toggleLike` runs, so both calls
                        // see the same value. The callback passed to `toggleLike` calls the
                        // listener's `onRetry`, together with the item's `refer`.
                        LikeAnimator.animateLike(likeButton!!,
                                likeIcon!!, !post.isLiked, true)
                        PostsController.toggleLike(post, !post.isLiked, v.context,
                                "discover", { getListener()?.onRetry() }, item.refer)
                    }
                }
                else -> {
                    super.onClick(v)
                }
            }
        }
    }

    companion object {
        /**
         * Resolved once on first use from the app-wide context and shared by all holders as the
         * label for ellipsized text.
         */
        private val more: CharSequence by lazy { ResourcesExt.ctx.getString(R.string.more) }
        /**
         * Full cards: badge, media and compact three-line text. The layout id argument is
         * `config.columnCount`.
         */
        fun create(group: ViewGroup, listener: BasePostHolder.PostHolderListener, contentType: ContentType,
                config: DiscoverUiConfig): PostHolder
                = PostHolder(group, listener, contentType, config.columnCount, config, true, true, true)
        /**
         * Text-only cards: badge on, no media, no line cap. Like `create`, it passes
         * `config.columnCount` as the layout id.
         */
        fun createCompact(group: ViewGroup, listener: BasePostHolder.PostHolderListener, contentType: ContentType,
                config: DiscoverUiConfig): PostHolder
                = PostHolder(group, listener, contentType, config.columnCount, config, true, false, false)
        /**
         * Video cards use the `holder_post` layout without a badge and keep the defaults: media
         * on, text not compact.
         */
        fun createVideo(group: ViewGroup, listener: BasePostHolder.PostHolderListener,
                config: DiscoverUiConfig): PostHolder
                = PostHolder(group, listener, ContentType.VIDEO, R.layout.holder_post, config, false)
    }
}
