/*
 * Shows one user, driven by a UIBlockProfile, as a list row with two answer buttons. createView
 * must run first, because it fills the lateinit views and sends taps on the row and on both
 * buttons to onClick. bind stores the block, fills the photo and texts and picks the decline
 * label. onClick then picks one of four requests from the button and the block's view type, or
 * opens the user's page when the row itself is tapped. answer runs the chosen request and keeps at
 * most one in flight, and release disposes it.
 */
package com.vk.catalog2.core.holders.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.api.base.showToastError
import com.vk.api.execute.ExecuteSetSubscriptionStatus
import com.vk.api.friends.FriendsAdd
import com.vk.api.friends.FriendsDelete
import com.vk.api.friends.FriendsHideSuggestion
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.StringResources
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.analytics.CatalogAnalyticsHelper
import com.vk.catalog2.core.analytics.CatalogBindListener
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockProfile
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.data.Friends
import io.reactivex.disposables.Disposable

/**
 * A friend request row: accepting adds the user to friends (friends.add, then the app's friends
 * reload), declining turns the request down (friends.delete). A suggestion's row (as the friend
 * requests screen answers one): adding sends a request, hiding stops the suggestion
 * (friends.hideSuggestion). Either answer
 * replaces the buttons with its outcome. [listeners] hear each block shown and released.
 */
class FriendsRequestItemVh(
    private val listeners: CatalogBindListener,
    private val analyticsHelper: CatalogAnalyticsHelper?
) : CatalogViewHolder, View.OnClickListener {
    private lateinit var photo: VKImageView
    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var accept: View
    private lateinit var decline: TextView
    /**
     * The last profile bound. onClick and release both read it, and it stays set after release.
     */
    private var block: UIBlockProfile? = null
    private var request: Disposable? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_friend_request_item, parent, false)
        photo = view.findViewById(ViewIds.photo)
        title = view.findViewById(ViewIds.title)
        subtitle = view.findViewById(ViewIds.subtitle)
        accept = view.findViewById(ViewIds.button)
        decline = view.findViewById(ViewIds.close_button)
        view.setOnClickListener(wrapClickListener(this))
        accept.setOnClickListener(wrapClickListener(this))
        decline.setOnClickListener(wrapClickListener(this))
        return view
    }

    override fun bind(block: UIBlock) {
        // Blocks of any other type are ignored, and the previous block and views stay as they
        // were.
        val profileBlock = block as? UIBlockProfile ?: return
        this.block = profileBlock
        photo.load(profileBlock.profile.photo)
        title.text = profileBlock.profile.fullName
        subtitle.text = profileBlock.userMeta.subtitle
        decline.setText(if (isSuggestion(profileBlock)) StringResources.friends_catalog_hide else StringResources.friends_catalog_decline)
        // A friendStatus of 1 hides the buttons. Only the accept and add answers set it to 1, so
        // binding the same block again after either of them keeps the buttons hidden.
        showButtons(profileBlock.profile.friendStatus != 1)
        listeners.onBind(profileBlock)
        analyticsHelper?.trackUserView(profileBlock.userMeta)
    }

    override fun release() {
        block?.let { listeners.onUnbind(it) }
        // Disposing the request keeps a pending answer from changing the row after release.
        request?.dispose()
        request = null
    }

    override fun onClick(v: View) {
        val block = block ?: return
        val user = block.profile
        // Branch order matters: the suggestion branches check the same button ids first, so a
        // suggestion's buttons never reach friends.add or friends.delete.
        when {
            v.id == ViewIds.button && isSuggestion(block) -> answer(ExecuteSetSubscriptionStatus.create(user.uid, true).setTrackCode(block.userMeta.trackCode),
                StringResources.friends_catalog_request_sent) { user.friendStatus = 1 }
            v.id == ViewIds.close_button && isSuggestion(block) -> answer(FriendsHideSuggestion(user.uid).setTrackCode(block.userMeta.trackCode),
                StringResources.friends_catalog_recommendation_declined) {}
            v.id == ViewIds.button -> answer(FriendsAdd(user.uid, null), StringResources.friends_catalog_accepted) { user.friendStatus = 1; Friends.reload(true) }
            v.id == ViewIds.close_button -> answer(FriendsDelete(user.uid), StringResources.friends_catalog_declined) {}
            else -> {
                analyticsHelper?.trackUserClick(block.userMeta)
                usersBridge.openCatchUpLink(v.context, user.uid, false, "friends", block.userMeta.trackCode)
            }
        }
    }

    private fun answer(request: com.vk.api.base.ApiRequest<Int>, outcome: Int, onDone: () -> Unit) {
        // Dropping the earlier subscription means only the latest answer updates the row.
        this.request?.dispose()
        this.request = request.toUiObservable().subscribe({
            onDone()
            subtitle.setText(outcome)
            showButtons(false)
        }, { it.showToastError() })
    }

    private fun isSuggestion(block: UIBlockProfile) = block.viewType == CatalogViewType.LIST_FRIENDS_SUGGEST

    private fun showButtons(show: Boolean) {
        accept.visibility = if (show) View.VISIBLE else View.GONE
        decline.visibility = if (show) View.VISIBLE else View.GONE
    }
}
