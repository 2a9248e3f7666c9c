/*
 * Builds a menu row from one layout that holds a button for each story sticker kind. The
 * constructor shows only the kinds in the given set and routes every button's click to this
 * holder. bind keeps the header item, shows its hashtag in upper case or the layout's default
 * hashtag text, and sets the clock label. onClick maps each view id to exactly one listener call,
 * passing the item's timeInfo for the clock button.
 */
package com.vk.attachpicker.stickers.selection.i

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.StoryQuestionBackgroundDrawable
import com.vk.attachpicker.stickers.selection.SelectionStickerCellListener
import com.vk.attachpicker.stickers.selection.h.ClickableStickersHeader
import com.vk.core.util.AppContextHolder
import com.vk.core.util.OsUtil
import com.vk.core.util.ResUtils
import com.vk.core.util.Screen
import com.vk.dto.stories.model.StickerType
import com.vk.extensions.setClickListener
import com.vk.extensions.setVisible
import com.vk.stories.clickable.StoryClickableController
import com.vk.stories.clickable.views.StoryGradientTextView
import com.vtosters.lite.R

class StoryFlexboxHolder(group: ViewGroup, private val listener: SelectionStickerCellListener, types: Set<StickerType>) : RecyclerView.ViewHolder(LayoutInflater.from(group.context).inflate(R.layout.story_flexbox_sticker_menu_item, group, false)), View.OnClickListener {

    private val hashtagView: StoryGradientTextView = itemView.findViewById(R.id.hashtag_text_view)
    /**
     * The clock view is nullable, so its text view, visibility and click setup are skipped when
     * the layout has none.
     */
    private val timeView: ViewGroup?
    private val timeTextView: TextView?
    private val photoView: View
    private val defaultHashtagText: String
    private var item: ClickableStickersHeader? = null

    init {
        timeView = itemView.findViewById(R.id.clockText)
        timeTextView = timeView?.findViewById(R.id.textDate)
        photoView = itemView.findViewById(R.id.photo_sticker_view)
        // Captured before any bind, so the layout's original hashtag text can be shown again for
        // items without a hashtag.
        defaultHashtagText = hashtagView.text.toString()
        val mentionView = itemView.findViewById<View>(R.id.mention)
        val gifView = itemView.findViewById<View>(R.id.gifText)
        val goodView = itemView.findViewById<View>(R.id.goodsShopText)
        val questionView = itemView.findViewById<View>(R.id.questionText)
        (questionView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = LEFT_MARGIN
        questionView.background = StoryQuestionBackgroundDrawable()
        // View.setForeground exists only from API 23, so on older versions the question button
        // keeps just its background drawable.
        if (OsUtil.isAtLeastM()) {
            questionView.foreground = AppContextHolder.context.getDrawable(R.drawable.mask_round8)
        }
        val musicView = itemView.findViewById<View>(R.id.musicText)
        val geoTextView = itemView.findViewById<View>(R.id.geo_sticker_text_view)
        val pollView = itemView.findViewById<View>(R.id.pollText)
        // Each button's visibility follows whether its kind is in types. A kind missing from the
        // set stays hidden, although it still gets a click listener below.
        hashtagView.setVisible(types.contains(StickerType.HASHTAG))
        mentionView.setVisible(types.contains(StickerType.MENTION))
        questionView.setVisible(types.contains(StickerType.QUESTION))
        musicView.setVisible(types.contains(StickerType.MUSIC))
        geoTextView.setVisible(types.contains(StickerType.GEO))
        gifView.setVisible(types.contains(StickerType.GIF))
        goodView.setVisible(types.contains(StickerType.MARKET_ITEM))
        timeView?.setVisible(types.contains(StickerType.TIME))
        photoView.setVisible(types.contains(StickerType.PHOTO))
        pollView.setVisible(types.contains(StickerType.POLL))
        hashtagView.setClickListener(this)
        mentionView.setClickListener(this)
        questionView.setClickListener(this)
        musicView.setClickListener(this)
        geoTextView.setClickListener(this)
        gifView.setClickListener(this)
        goodView.setClickListener(this)
        timeView?.setClickListener(this)
        photoView.setClickListener(this)
        pollView.setClickListener(this)
    }

    fun bind(item: ClickableStickersHeader) {
        this.item = item
        val hashtag = item.hashtag
        // TextUtils.isEmpty is true for both null and empty strings, so both fall back to
        // defaultHashtagText. For example, "travel" is shown as TRAVEL.
        hashtagView.text = if (TextUtils.isEmpty(hashtag)) defaultHashtagText else hashtag?.toUpperCase()
        timeTextView?.text = ResUtils.getString(R.string.video_time)
    }

    override fun onClick(view: View) {
        when (view.id) {
            // item is null until bind runs, so a clock click before binding passes a null
            // timeInfo.
            R.id.clockText -> listener.onTimeStickerAdded(item?.timeInfo)
            R.id.hashtag_text_view -> {
                // The current text size is stored in StoryClickableController before
                // listener.onRedo runs, so it is already set when the listener reacts.
                StoryClickableController.setHashtagTextSize(hashtagView.textSize)
                listener.onRedo()
            }
            R.id.questionText -> listener.onConfirm()
            R.id.mention -> listener.onShow()
            R.id.geo_sticker_text_view -> listener.onHide()
            R.id.gifText -> listener.onSave()
            R.id.goodsShopText -> listener.onClear()
            R.id.photo_sticker_view -> listener.onUndo()
            R.id.pollText -> listener.onReset()
            R.id.musicText -> listener.setLoadingVisible(true)
        }
    }

    companion object {
        /**
         * Computed once, when the companion object initializes, as 5dp minus the
         * stories_margin_small dimension in pixels, truncated by toInt. AppContextHolder.context
         * must already be set by then.
         */
        private val LEFT_MARGIN = Screen.dp(5) - AppContextHolder.context.resources.getDimension(R.dimen.stories_margin_small).toInt()
    }
}
