/*
 * Shows a discover media item as an image with optional like and share buttons, a hidden-item
 * notice and a badge, and toggles the like on the entry. onBind sets the image, its crop and
 * ratio, and the like button's selected state, which drives the icon through a state list. onClick
 * sends like clicks to PostsController and passes other clicks to the base holder.
 */
package com.vk.discover.holders

import android.app.Activity
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.widget.LikeAnimator
import com.vk.discover.DiscoverLayoutParams
import com.vk.discover.DiscoverUiConfig
import com.vk.discover.ScaleTypeCropRect
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.Likable
import com.vk.imageloader.view.VKImageView
import com.vk.newsfeed.controllers.PostsController
import com.vtosters.lite.R

class MediaHolder(
    group: ViewGroup,
    l: BasePostHolder.PostHolderListener?,
    private val uiConfig: DiscoverUiConfig
) : BasePostHolder(R.layout.discover_item_media, group, l) {
    /**
     * The icon is a state list: the accent-recolored filled like icon when selected, otherwise the
     * outline icon recolored to a fixed color. Selecting the wrapping likeButton passes the
     * selected state down to this child view.
     */
    private val iconView: ImageView = itemView.findViewById<ImageView>(R.id.button_like).apply {
        val drawable = StateListDrawable()
        drawable.addState(
            intArrayOf(android.R.attr.state_selected),
            VKThemeHelper.recoloredDrawable(R.drawable.ic_like_24, R.attr.accent)
        )
        val uncheckedIcon = RecoloredDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_like_outline_24),
            0xBFFFFFFF.toInt()
        )
        drawable.addState(intArrayOf(), uncheckedIcon)
        setImageDrawable(drawable)
    }
    private val likeButton: View = itemView.findViewById<View>(R.id.button_like_wrap).apply {
        setOnClickListener(this@MediaHolder)
    }
    private val shareButton: View = itemView.findViewById(R.id.button_share_wrap)
    private val photoView: VKImageView = itemView.findViewById(R.id.photo)
    private val hiddenTextView: View = itemView.findViewById(R.id.hidden_text)

    init {
        photoView.apply {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            isFocusable = true
            contentDescription = itemView.context.getString(R.string.description_atachment_media)
        }
    }

    override fun onBind(item: DiscoverItem) {
        val imageSpecsSize = DiscoverLayoutParams.computeImageSize(resources.displayMetrics, item)
        // A missing size or an empty url clears the photo instead of loading it; the aspect ratio
        // below is applied in both cases.
        if (imageSpecsSize?.url.isNullOrEmpty()) {
            photoView.clear()
        } else {
            photoView.actualScaleType = ScaleTypeCropRect(item.cropRect)
            photoView.load(imageSpecsSize?.url)
        }
        photoView.setAspectRatio(item.layoutParams.ratio)

        hiddenTextView.setVisibility(
            if (item.isHidden) View.VISIBLE else View.GONE
        )

        // Like and share show only when tabs are shown; an entry that is not Likable shows as not
        // liked.
        if (uiConfig.isShowTabs()) {
            val likable = (item.entry as? Likable)
            likeButton.isSelected = likable?.isLiked ?: false

            likeButton.setVisibility(View.VISIBLE)
            shareButton.setVisibility(View.VISIBLE)
        } else {
            likeButton.setVisibility(View.GONE)
            shareButton.setVisibility(View.GONE)
        }

        updateBadge()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.button_like_wrap -> {
                // Only Likable entries are toggled. The new state is the inverse of isLiked and is
                // used for both the animation and the request. The context is cast to Activity, so
                // the view must sit in an Activity context. The callback passed in calls the
                // listener's onRetry.
                val likable = item.entry as? Likable ?: return
                LikeAnimator.animateLike(likeButton, iconView, !likable.isLiked, true)
                PostsController.toggleLike(
                    likable,
                    !likable.isLiked,
                    view.context as Activity,
                    "discover",
                    { getListener()?.onRetry() },
                    item.trackCode
                )
            }
            else -> super.onClick(view)
        }
    }
}
