/*
 * Shared UI helpers for the favorites screens: setting up the empty-list view, finding a tag in a
 * mixed list, and making tinted icons and page badges. setupEmptyView picks its text by whether a
 * tag filter is set. When nothing is filtered, it turns part of the title into a link through
 * linkifySubstring and CallbackLinkSpan. It wires the action button to ClearFilterClickListener,
 * which clears the tag selection through FaveController. For pages, the owner's verification badge
 * is preferred over the online-status icon.
 */
package com.vk.fave

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.view.View
import com.vk.core.extensions.setBottomMargin
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.DrawableUtils
import com.vk.core.util.getDrawableCompat
import com.vk.core.utils.VerifyInfoHelper
import com.vk.core.view.links.LinkedTextView
import com.vk.dto.user.Platform
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.fave.fragments.FaveTabFragment
import com.vk.fave.views.FaveEmptyListView
import com.vk.feedlikes.d.FeedLikesFragment
import com.vk.lists.DefaultListEmptyView
import com.vk.log.L
import com.vtosters.lite.LinkSpan
import com.vtosters.lite.R
import androidx.core.content.ContextCompat

object FaveUtils {

    /**
     * Any view that is not a DefaultListEmptyView, null included, is only logged and left
     * unchanged.
     */
    fun setupEmptyView(view: View?, faveType: FaveType?, tag: FaveTag?, sourceId: Int?) {
        if (view is DefaultListEmptyView) {
            val description: String

            // With no tag, FaveController picks the string resource from the type and source; with
            // a tag, the message names that tag.
            if (tag == null) {
                description = view.context.getString(FaveController.getEmptyTitleRes(faveType, sourceId))
            } else {
                description = view.context.getString(R.string.fave_no_items_in_tag, tag.name)
            }

            // Only the fully unfiltered state on a FaveEmptyListView gets a link: the
            // fave_empty_substring part of the message opens FeedLikesFragment.
            if (tag == null && faveType == null && view is FaveEmptyListView) {
                val title = view.getTitleView()
                val substring = view.context.getString(R.string.fave_empty_substring)
                linkifySubstring(title, description, substring, { FeedLikesFragment.Builder().open(view.context) })
            } else {
                view.setTitle(description)
            }

            // The clear-filter button is shown only when a tag is set, yet the listener is
            // attached in both cases; a click selects no tag.
            if (tag != null) {
                val actionText = view.context.getString(R.string.fave_clear_filter)
                view.setActionText(actionText)
                view.setActionButtonVisible(true)
            } else {
                view.setActionButtonVisible(false)
            }

            view.setActionListener(ClearFilterClickListener)
            // Views filtered by type get the tab fragment's bottom margin; the unfiltered view
            // gets 0.
            view.setBottomMargin(if (faveType != null) FaveTabFragment.getBottomMargin() else 0)
        } else {
            L.warn("Couldn't setup fields for empty view: $view")
        }
    }

    private fun linkifySubstring(view: LinkedTextView, text: String, substring: String, callback: () -> Unit) {
        // If the substring is absent, indexOf returns -1 and the text is shown without a link. For
        // "No items, see likes" with substring "likes", the span covers 14 to 19.
        val pos = text.indexOf(substring)
        if (pos >= 0) {
            val span = CallbackLinkSpan(callback)
            val spannedText = SpannableString(text)
            spannedText.setSpan(span, pos, pos + substring.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.setText(spannedText)
        } else {
            view.setText(text)
        }
    }

    /**
     * Gives the index of the first FaveTag with the matching id, skipping other elements and
     * nulls; returns -1 when there is none, including for an empty list.
     */
    fun indexOfTag(list: List<Any?>, tagId: Int): Int {
        val size = list.size
        for (i in 0 until size) {
            val element = list.getOrNull(i)
            if (element is FaveTag && tagId == element.id) {
                return i
            }
        }
        return -1
    }

    fun getTintedIcon(context: Context): Drawable {
        // The !! throws if the drawable resource cannot be loaded.
        val drawable = ContextCompat.getDrawable(context, R.drawable.ic_tag_24)!!
        // With Milkshake enabled the icon uses the text_primary theme attribute, otherwise
        // icon_secondary; VKThemeHelper resolves it to a color.
        val colorRes = if (MilkshakeHelper.isEnabled()) R.attr.text_primary else R.attr.icon_secondary
        return DrawableUtils.tint(drawable, ColorStateList.valueOf(VKThemeHelper.getColor(colorRes)))
    }

    fun getSecondaryTintedIcon(context: Context): Drawable {
        val drawable = ContextCompat.getDrawable(context, R.drawable.vk_icon_linked_white_24)!!
        val colorRes = if (MilkshakeHelper.isEnabled()) R.attr.text_primary else R.attr.icon_secondary
        return DrawableUtils.tint(drawable, ColorStateList.valueOf(VKThemeHelper.getColor(colorRes)))
    }

    fun getPageBadge(context: Context, page: FavePage): Drawable? {
        // The status icon is used only when the owner has no verify info, or when the badge call
        // gives null.
        return getVerifyBadge(context, page) ?: getStatusIcon(context, page)
    }

    fun getVerifyBadge(context: Context, page: FavePage): Drawable? {
        return page.getOwner()?.verifyInfo?.let {
            VerifyInfoHelper.badge(context, it)
        }
    }

    /**
     * Same lookup as getVerifyBadge, but it returns VerifyInfoHelper's icon instead of its badge.
     */
    fun getVerifyIcon(context: Context, page: FavePage): Drawable? {
        return page.getOwner()?.verifyInfo?.let {
            VerifyInfoHelper.icon(context, it)
        }
    }

    fun getStatusIcon(context: Context, page: FavePage): Drawable? {
        // The checks run in order: a null or hidden status shows nothing, even when blocked.
        // Blocked shows the blacklist icon, WEB the desktop icon and MOBILE the online icon; any
        // other platform shows nothing.
        return page.getOnlineInfo().getVisibleStatus().let {
            when {
                it == null -> null
                it.isHidden() -> null
                it.isBlocked() -> context.getDrawableCompat(R.drawable.ic_role_blacklist_16)
                it.getPlatform() == Platform.WEB -> context.getDrawableCompat(R.drawable.ic_status_desktop_online_16)
                it.getPlatform() == Platform.MOBILE -> context.getDrawableCompat(R.drawable.ic_status_online_16)
                else -> null
            }
        }
    }

    /**
     * A single stateless listener, shared by every empty view this helper sets up.
     */
    private object ClearFilterClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            FaveController.selectTag(null)
        }
    }

    /**
     * Overrides onLinkClick to run the given callback; the span is created with an empty string.
     */
    private class CallbackLinkSpan(private val callback: () -> Unit) : LinkSpan("") {
        override fun onLinkClick(context: Context) {
            callback.invoke()
        }
    }
}
