/*
 * Renders one user profile row in the friends catalog and turns taps on it into friend actions,
 * analytics events and catalog commands. createView inflates the row and keeps its subviews. bind
 * fills them from a UIBlockProfile and remembers that block as currentBlock. onClick reads
 * currentBlock to decide what the action button, the close button or the row itself does.
 * addToFriends and hideSuggestion send network requests through the single disposable field, and
 * release disposes it and reports the last bound block as hidden.
 */
package com.vk.catalog2.core.holders.friends

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.vk.friends.utils.FriendsUtils

import com.vk.api.base.showToastError
import com.vk.api.execute.ExecuteSetSubscriptionStatus
import com.vk.api.friends.FriendsHideSuggestion
import com.vk.bridges.FriendsBridge
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.analytics.CatalogAnalyticsHelper
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockProfile
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.RemoveWithUniqueIdCmd
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.extensions.withLoadingOptions
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.utils.VerifyInfoHelper
import com.vk.extensions.hide
import com.vk.extensions.setTextColorAttr
import com.vk.extensions.show
import com.vk.imageloader.view.VKImageView
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.SchemeStatEx

import io.reactivex.disposables.Disposable

class FriendsItemListVh(
        private val commandsBus: CatalogCommandsBus,
        private val analyticsHelper: CatalogAnalyticsHelper?
) : CatalogViewHolder, View.OnClickListener {

    /**
     * Holds only the most recent request: addToFriends and hideSuggestion both overwrite it, so
     * release can dispose only the last one started.
     */
    private var disposable: Disposable? = null
    /**
     * Stays 0 until the positional bind sets it; it is sent as the position argument of every
     * logged analytics action.
     */
    private var blockPosition = 0
    /**
     * Lazy, so the themed drawable is fetched only when a bound profile is new and not verified.
     */
    private val newBadge by lazy { VKThemeHelper.getThemedDrawable(DrawableResources.ic_new_badge) }
    private val analyticsRef = "user"
    /**
     * Uids added from this holder, kept across binds so a suggestion row re-bound after a
     * successful add no longer offers add-with-close.
     */
    private val addedUserIds = mutableListOf<Int>()

    /**
     * These lateinit views are set in createView, so createView must run before bind or onClick.
     */
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var labelView: TextView
    private lateinit var photoView: VKImageView
    private lateinit var onlineView: ImageView
    private lateinit var actionButton: ImageView
    private lateinit var closeButtonView: View
    /**
     * Set at the end of bind; onClick ignores clicks until a block has been bound.
     */
    private var currentBlock: UIBlockProfile? = null

    override fun onClick(v: View?) {
        if (v == null) return
        val block = currentBlock ?: return
        val profile = block.profile
        val userMeta = block.userMeta
        val fromId = userMeta.index
        // The row, the action button and the close button share this listener; any id other than
        // the two buttons counts as a tap on the row.
        when (v.id) {
            ViewIds.button -> {
                // The order here differs from bind: friendship is tested first, so a friend who is
                // also a suggestion gets an invite even though bind shows the add icon.
                when {
                    isFriend(block) -> FriendsBridge.instance.inviteFriend(v.context, profile, "friends")
                    isSuggestion(block) || canAddFriend(block) -> {
                        analyticsHelper?.logAction(
                                CatalogAnalyticsHelper.SearchAnalyticsAction.ADD,
                                blockPosition,
                                analyticsRef,
                                fromId,
                                "friends")
                        addToFriends(v.context, block)
                    }
                    else -> {
                        analyticsHelper?.logAction(
                                CatalogAnalyticsHelper.SearchAnalyticsAction.SEND,
                                blockPosition,
                                analyticsRef,
                                fromId,
                                "friends")
                        // Reached when the row is not a friend and adding is not allowed, which
                        // matches the message button or the label shown by bind.
                        FriendsBridge.instance.openFriends(v.context, profile.uid, "friends")
                    }
                }
            }
            // The row is removed from the catalog at once through the bus, and the server is then
            // asked to hide the suggestion without waiting for its result.
            com.vk.catalog2.core.ViewIds.close_button -> {
                commandsBus.post(RemoveWithUniqueIdCmd(block.key))
                hideSuggestion(block)
            }
            else -> {
                analyticsHelper?.logAction(
                        CatalogAnalyticsHelper.SearchAnalyticsAction.TAP,
                        blockPosition,
                        analyticsRef,
                        fromId,
                        "friends")
                analyticsHelper?.trackUserClick(userMeta)

                usersBridge.openCatchUpLink(v.context, profile.uid, false, "friends", userMeta.trackCode)
            }
        }
    }

    override fun bind(block: UIBlock) {
        val blockProfile = block as? UIBlockProfile ?: return
        val userProfile = blockProfile.profile

        titleView.text = userProfile.fullName
        subtitleView.text = blockProfile.userMeta.subtitle

        // isSubtitleAccent picks the accent colour; otherwise the secondary text colour is used.
        val subtitleStyle = if (blockProfile.userMeta.isSubtitleAccent) ResourceAttrs.accent
        else ResourceAttrs.text_secondary
        subtitleView.setTextColorAttr(subtitleStyle)
        subtitleView.visibility = if (blockProfile.userMeta.subtitle.isEmpty()) View.GONE else View.VISIBLE

        photoView.load(userProfile.photo)
        FriendsUtils.getOnlineIcon(userProfile.online)?.let {
            onlineView.show()
            onlineView.setImageResource(it)
        } ?: onlineView.hide()
        // This overrides the show/hide just above, so the final visibility depends only on whether
        // online is 0.
        onlineView.visibility = if (userProfile.online == 0) View.GONE else View.VISIBLE

        // A verified profile always shows the verify icon, even when it is new; the new badge
        // appears only on unverified new profiles.
        val verifyIcon = if (userProfile.verifyInfo.isVerified) {
            VerifyInfoHelper.getVerifyIcon(userProfile.verifyInfo, titleView.context)
        } else when {
            blockProfile.userMeta.isNew -> newBadge
            else -> null
        }
        titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, verifyIcon, null)

        // The first matching case wins. Example: a suggestion row whose uid is not in addedUserIds
        // shows add plus close even if adding is otherwise hidden; with friendStatus 1 and no
        // label flag the row falls through to the message button.
        when {
            isSuggestion(blockProfile) -> showAddFriendWithClose()
            canAddFriend(blockProfile) -> showAddFriendButton()
            isFriend(blockProfile) -> showGiftButton()
            hasStatusLabel(blockProfile) -> showLabel()
            else -> showMessageButton()
        }
        // View tracking fires on every bind, so a re-bound row is reported again.
        analyticsHelper?.trackUserView(blockProfile.userMeta)
        analyticsHelper?.trackBlockView(blockProfile)
        currentBlock = blockProfile
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_friends_user_item, parent, false)
        titleView = view.findViewById(ViewIds.title)
        subtitleView = view.findViewById(ViewIds.subtitle)
        labelView = view.findViewById(ViewIds.label)
        photoView = view.findViewById(ViewIds.photo)
        onlineView = view.findViewById(ViewIds.online)
        actionButton = view.findViewById(ViewIds.button)
        closeButtonView = view.findViewById(ViewIds.close_button)

        // All three listeners go through wrapClickListener around this same onClick.
        view.setOnClickListener(wrapClickListener(this))
        actionButton.setOnClickListener(wrapClickListener(this))
        closeButtonView.setOnClickListener(wrapClickListener(this))

        return view
    }

    override fun bind(block: UIBlock, position: Int) {
        // The position is stored after super.bind returns.
        super.bind(block, position)
        blockPosition = position
    }

    override fun release() {
        // Reports the hide only for the last bound block, before the pending request is disposed.
        currentBlock?.let { analyticsHelper?.trackBlockHide(it) }

        disposable?.dispose()
        disposable = null
    }

    private fun addToFriends(context: Context, block: UIBlockProfile) {
        val user = block.profile
        // On success the local profile is marked as friendStatus 1 and its uid is recorded, so
        // later binds skip both the add-with-close state and the add state; the button switches to
        // message straight away without a rebind.
        disposable = ExecuteSetSubscriptionStatus.create(user.uid, true).apply {
                    setRef(SchemeStat.EventScreen.FRIENDS.name)
                    setTrackCode(block.userMeta.trackCode)
                }
                .toObservable()
                .withLoadingOptions(context)
                .subscribe({ response ->
                    user.friendStatus = 1
                    addedUserIds.add(user.uid)
                    showMessageButton()
                }, { error ->
                    error.showToastError()
                })
    }

    private fun isFriend(block: UIBlockProfile): Boolean = block.userMeta.isFriend

    private fun hasStatusLabel(block: UIBlockProfile): Boolean = block.userMeta.isLabelVisible

    private fun hideSuggestion(block: UIBlockProfile) {
        // Both the result and any error are ignored; the row has already been removed through the
        // commands bus.
        disposable = FriendsHideSuggestion(block.profile.uid).apply {
                    setRef(SchemeStatEx.toRefString(SchemeStat.EventScreen.FRIENDS))
                    setTrackCode(block.userMeta.trackCode)
                }
                .toObservable()
                .subscribe({ /* ignored */ }, { /* ignored */ })
    }

    private fun canAddFriend(block: UIBlockProfile): Boolean {
        // Status 1 or an existing friend counts as already added here; any other status allows adding.
        val isNotFriendNow = block.profile.friendStatus != 1 && !isFriend(block)
        // Example: friendStatus 2, not a friend, add not hidden gives true; isAddFriendHidden
        // alone makes it false.
        return !block.userMeta.isAddFriendHidden && isNotFriendNow
    }

    /**
     * A suggestion stops counting once this holder has added the user, even if the view type is
     * unchanged.
     */
    private fun isSuggestion(block: UIBlockProfile): Boolean =
            block.viewType == CatalogViewType.LIST_FRIENDS_SUGGEST &&
                    !addedUserIds.contains(block.profile.uid)

    /**
     * Each show method sets all three of the action button, close button and label, so the state
     * left by an earlier bind never carries over.
     */
    private fun showGiftButton() {
        actionButton.setImageResource(DrawableResources.ic_gift_outline_28)
        actionButton.contentDescription = actionButton.context.getString(StringResources.friends_catalog_accessibility_send_gift)
        actionButton.visibility = View.VISIBLE
        closeButtonView.visibility = View.GONE
        labelView.visibility = View.GONE
    }

    private fun showLabel() {
        // The label replaces the action button entirely, so this state has no clickable action
        // besides the row.
        actionButton.visibility = View.GONE
        closeButtonView.visibility = View.GONE
        labelView.visibility = View.VISIBLE
    }

    private fun showMessageButton() {
        actionButton.setImageResource(DrawableResources.ic_message_outline_28)
        actionButton.contentDescription = actionButton.context.getString(StringResources.friends_catalog_accessibility_send_message)
        actionButton.visibility = View.VISIBLE
        closeButtonView.visibility = View.GONE
        labelView.visibility = View.GONE
    }

    private fun showAddFriendButton() {
        actionButton.setImageResource(DrawableResources.ic_user_add_outline_28)
        actionButton.contentDescription = actionButton.context.getString(StringResources.friends_catalog_accessibility_add_friend)
        actionButton.visibility = View.VISIBLE
        closeButtonView.visibility = View.GONE
        labelView.visibility = View.GONE
    }

    private fun showAddFriendWithClose() {
        actionButton.setImageResource(DrawableResources.ic_user_add_outline_28)
        actionButton.contentDescription = actionButton.context.getString(StringResources.friends_catalog_accessibility_add_friend)
        actionButton.visibility = View.VISIBLE
        // This is the only state that shows the close button, which onClick's close branch relies
        // on.
        closeButtonView.visibility = View.VISIBLE
        labelView.visibility = View.GONE
    }
}
