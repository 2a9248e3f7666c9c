package com.vk.feedlikes.d.d

import android.os.Bundle
import app.core.api.feed.FeedLikesGet
import com.vk.dto.feedlikes.FeedLikesResponse
import com.vk.dto.photo.Photo
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.contracts.EntriesListContract

/** The liked posts feed's presenter: the liked photos' row, the posts' pages, and the feed's ref. */
interface FeedLikesContract : EntriesListContract.Presenter, PaginationHelper.PaginationCallbacks<Pair<FeedLikesGet, FeedLikesResponse>> {
    /**
     * A list whose first element is the liked photos' row.
     */
    val items: ListDataSet<List<Photo>>

    /**
     * Sent with like changes made from this feed.
     */
    val refValue: String

    /** Tells the list whether the feed is empty: no posts and no photos. */
    val dataInfoProvider: PaginationHelper.DataInfoProvider

    /**
     * Runs after the fragment has restored the presenter's state.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
}
