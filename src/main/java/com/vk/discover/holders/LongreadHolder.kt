/*
 * Binds a discover item's article into a card with a title, the owner's name and a cover, and
 * opens the article when the card is clicked. onBind picks the cover from the article image, then
 * the owner's avatar, then nothing. It sets the tint behind the cover and the text colors to
 * match. onClick reads the article from the bound item again, so it depends on an earlier bind.
 */
package com.vk.discover.holders

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.articles.ArticleFragment
import com.vk.articles.preload.QueryParameters
import com.vk.common.links.LinkProcessor
import com.vk.common.view.FrameLayoutMinRatio
import com.vk.common.view.SolidColorView
import com.vk.core.extensions.isNotEmptyText
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.dto.discover.DiscoverItem
import com.vk.extensions.dpToPx
import com.vk.extensions.setTextColorAttr
import com.vk.imageloader.processors.StoryPreviewPostProcessor
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.R

class LongreadHolder(
    group: ViewGroup
) : BaseDiscoverHolder(R.layout.discover_item_longread, group), View.OnClickListener {
    private val titleView: TextView = itemView.findViewById(R.id.title)
    private val ownerView: TextView = itemView.findViewById(R.id.title2)
    private val photoView: VKImageView = itemView.findViewById(R.id.photo)
    private val colorView: SolidColorView = itemView.findViewById(R.id.photo_bg)

    init {
        // Solid view drawn behind the photo, or instead of it when the article has no image
        with(colorView) {
            val res = group.context.resources
            val corner = res.dpToPx(4f)
            setCornerRadius(corner)
        }

        // Sets a 16:9 ratio on the background frame that holds the cover.
        itemView.findViewById<FrameLayoutMinRatio>(R.id.background)
            .setRatio(16f / 9f)
        itemView.setOnClickListener(this)
        // Clicks on the title3 view go to the same handler as clicks on the whole card.
        itemView.findViewById<View>(R.id.title3).setOnClickListener(this)
    }

    override fun onBind(item: DiscoverItem?) {
        val artilce = item?.articleAttachment?.article
        titleView.text = artilce?.title
        ownerView.text = artilce?.owner?.name

        // Asks for an image sized to 80% of the screen width, e.g. 864 px on a 1080 px wide
        // screen; it is null when the item has no article.
        val preview = artilce?.getImageUrl(
            (resources.displayMetrics.widthPixels * 0.8f).toInt()
        )
        val overlay = preview.isNotEmptyText()

        // The theme overlay color is used only when there is neither an article image nor an owner
        // avatar; any cover gets the fixed dark color.
        val color = if (overlay) 0x7F000000 else {
            if (!artilce?.owner?.avatar.isNotEmptyText()) {
                OVERLAY_COLOR
            } else {
                0x7F000000 // Dark overlay color
            }
        }
        colorView.setColor(color)

        // With no image and no avatar, the photo is cleared and hidden, and the text uses the
        // theme's primary color instead of white.
        if (TextUtils.isEmpty(preview) && TextUtils.isEmpty(artilce?.owner?.avatar)) {
            photoView.setPostprocessor(null)
            photoView.visibility = View.INVISIBLE
            photoView.clear()

            titleView.setTextColorAttr(R.attr.text_primary)
            ownerView.setTextColorAttr(R.attr.text_primary)
            return
        }

        if (!TextUtils.isEmpty(preview)) {
            // The postprocessor is reset because the same photoView is rebound for each item and
            // may still carry the avatar processor from an earlier bind.
            photoView.setPostprocessor(null)
            photoView.visibility = View.VISIBLE
            photoView.load(preview)

            titleView.setTextColor(Color.WHITE)
            ownerView.setTextColor(Color.WHITE)
        } else {
            // No article image: the owner's avatar is shown as the cover instead
            photoView.setPostprocessor(StoryPreviewPostProcessor.DEFAULT)
            photoView.visibility = View.VISIBLE
            photoView.load(artilce?.owner?.avatar)

            titleView.setTextColor(Color.WHITE)
            ownerView.setTextColor(Color.WHITE)
        }
    }

    override fun onClick(view: View) {
        val article = item?.articleAttachment?.article
        val mainUser = article?.owner

        // An item without an article does nothing. An article with an owner opens the in-app
        // article screen, tagged with the discover ref and the track code, and yields null. Only
        // an article with no owner reaches LinkProcessor with its url.
        val articleUrl = when {
            article == null -> null
            mainUser != null -> { // open the article screen
                ArticleFragment.open(
                    view.context, article,
                    params = QueryParameters().apply { withRef("discover") },
                    trackCode = item?.trackCode
                )
                null
            }
            else -> article.url // no owner: fall back to the article link
        }

        if (articleUrl != null) {
            LinkProcessor.openLink(view.context, articleUrl)
            return
        }
    }

    companion object {
        private val OVERLAY_COLOR = VKThemeHelper.resolveColor(R.attr.header_parallax_overlay)
    }
}
