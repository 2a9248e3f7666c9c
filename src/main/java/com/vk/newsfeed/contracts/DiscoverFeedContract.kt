package com.vk.newsfeed.contracts

import com.vk.dto.newsfeed.entries.NewsEntry

/** The presenter of a discover feed: a feed list whose entries are opened on a tap. */
interface DiscoverFeedContract : EntriesListContract.Presenter {
    fun onEntryClicked(entry: NewsEntry)
}
