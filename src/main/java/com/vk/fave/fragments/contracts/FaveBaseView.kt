package com.vk.fave.fragments.contracts

import android.content.Context
import com.vk.fave.entities.FaveBaseResponseEntries
import com.vk.fave.entities.FavePage
import com.vk.newsfeed.contracts.EntriesListContract

/**
 * A bookmarks list screen: shows the pages its presenter loads, and follows the tag filter.
 */
interface FaveBaseView<T : FaveBaseResponseEntries> : EntriesListContract.View {
    /**
     * Lets the presenter skip work while the screen is not in front.
     */
    fun isResumed(): Boolean

    fun getContext(): Context?

    /** What the rows are built with: the screen's context, for their texts. */
    fun getDisplayConfig(): Context? = getContext()

    /** A loaded page; reset when it is the first one. */
    fun showData(data: T, reset: Boolean) = showEntries(data, reset)

    fun showEntries(entries: T, reset: Boolean)

    /** The list has a page to show (the pagination helper switches to it). */
    fun showContent() {}

    /** The tag filter changed; the list reloads, and its empty text names the new tag. */
    fun onTagChanged() = refreshEmptyView()

    /**
     * A rename changes only the empty text, so the rows are not reloaded.
     */
    fun onTagRenamed() = refreshEmptyView()

    /**
     * Rebuilds the empty state's text for the current tag.
     */
    fun refreshEmptyView()

    fun clearDividers()

    /**
     * Reloads the list from its first page.
     */
    fun refresh()

    fun onFavePageAdded(page: FavePage) {}

    fun onFavePageRemoved(page: FavePage) {}
}
