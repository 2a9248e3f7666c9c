/*
 * Drives the entries list fragment with a presenter that serves one fixed page of three posts and
 * filters out the one without text. The test attaches the fragment to a plain activity and reads
 * the rows as they are laid out. It then edits entries through a notification, updateEntries,
 * prependEntry and removeEntry, checking both the shown rows and the presenter's entries.
 */
package com.vk.newsfeed

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.vk.core.notifications.NotificationCenter
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.lists.PaginationHelper
import com.vk.newsfeed.contracts.EntriesListContract
import com.vk.newsfeed.presenters.EntriesListPresenter
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EntriesListFragmentTest {
    /**
     * Provides pages through an offset pagination helper; every load, first or reload, yields the
     * same page.
     */
    class PostsPresenter(private val view: EntriesListContract.View) : EntriesListPresenter(view), PaginationHelper.DataProvider<List<NewsEntry>> {
        override fun createPaginationHelper() = view.buildPaginationHelper(PaginationHelper.createWithOffset(this))
        override fun loadNext(offset: Int, helper: PaginationHelper?) =
            Observable.just(listOf<NewsEntry>(Post(1, 1, "first"), Post(1, 2, "second"), Post(1, 3, null)))
        override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean) = loadNext(0, helper)
        override fun onNewData(observable: Observable<List<NewsEntry>>, isReload: Boolean, helper: PaginationHelper) {
            // setCanLoadMore(false) runs before the entries are handed over, so no further page is
            // requested.
            observable.subscribe { helper.setCanLoadMore(false); onEntriesLoaded(it, null) }
        }
        // Posts without text stay out of this list.
        override fun matchesType(entry: NewsEntry) = (entry as Post).text != null
    }

    class PostsFragment : EntriesListFragment<PostsPresenter>() {
        override fun createPresenter() = PostsPresenter(this)
    }

    @Test
    fun pageIsShownAndChangedEntriesAreUpdatedInPlace() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PostsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("first", "second"), rows(fragment))

        // The edit to post 2 arrives as an ENTRY_CHANGED notification and shows up in the rows
        // asserted below.
        NotificationCenter.getInstance().sendNotification(EntriesListPresenter.ENTRY_CHANGED, 0, Post(1, 2, "second, edited"))
        fragment.presenter.updateEntries(setOf(Post(1, 1, "first, edited")), setOf(5))
        fragment.presenter.prependEntry(Post(1, 4, "new"))
        // The first post's row is of type 0, which that update leaves as it was.
        assertEquals(listOf("new", "first", "second, edited"), rows(fragment))
        // Removal is given a new Post with null text and the first post's numbers, and the first
        // entry still goes.
        fragment.presenter.removeEntry(Post(1, 1, null))
        assertEquals(listOf("new", "second, edited"), rows(fragment))
        assertEquals(listOf("new", "second, edited"), fragment.presenter.getEntries().map { (it as Post).text })
    }

    private fun rows(fragment: PostsFragment): List<String> {
        val list = fragment.getRecyclerView()!!
        // Pending main-thread work is drained and the list is laid out by hand, because rows exist
        // only after layout.
        ShadowLooper.idleMainLooper()
        val exactly = android.view.View.MeasureSpec.EXACTLY
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, exactly), android.view.View.MeasureSpec.makeMeasureSpec(2000, exactly))
        list.layout(0, 0, 1000, 2000)
        // A child that is not a TextView yields the text "null" and is dropped, so only post rows
        // count.
        return (0 until list.childCount).map { (list.getChildAt(it) as? TextView)?.text.toString() }.filter { it != "null" }
    }
}
