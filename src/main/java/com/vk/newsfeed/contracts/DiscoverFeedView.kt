package com.vk.newsfeed.contracts

import android.os.Bundle

/** The screen of a discover feed: its arguments name the feed (discover_id), and it scrolls to an entry. */
interface DiscoverFeedView : EntriesListContract.View {
    fun getArguments(): Bundle?

    fun scrollToPosition(position: Int)

    fun getCenterItemPosition(): Int
}
