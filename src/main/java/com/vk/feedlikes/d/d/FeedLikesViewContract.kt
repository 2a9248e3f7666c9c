package com.vk.feedlikes.d.d

import com.vk.newsfeed.contracts.EntriesListContract

/** The liked posts feed's screen, as its presenter drives it. */
interface FeedLikesViewContract : EntriesListContract.View {
    /**
     * True when no post of the chosen kind is shown.
     */
    fun showEmptyState(empty: Boolean)

    fun onPageLoaded()

    /**
     * Shows or hides the spinner over the list.
     */
    fun setRefreshing(refreshing: Boolean)

    fun onRefreshed()
}
