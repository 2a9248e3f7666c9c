package com.vk.feedlikes.d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.feedlikes.FeedLikesProgressHelper
import com.vk.feedlikes.c.FeedLikesPlaceholderAdapter
import com.vk.feedlikes.d.d.FeedLikesPresenter
import com.vk.feedlikes.d.d.FeedLikesViewContract
import com.vk.feedlikes.views.FeedLikesFilterView
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.Navigator
import com.vk.newsfeed.EntriesListFragment
import com.vtosters.lite.R

/**
 * The liked posts feed: the filter tabs over the list of liked posts, and the placeholder when
 * nothing of the chosen kind was liked.
 */
class FeedLikesFragment : EntriesListFragment<FeedLikesPresenter>(), FeedLikesViewContract {
    private val placeholderAdapter = FeedLikesPlaceholderAdapter()
    private var placeholder: RecyclerView? = null
    /** The spinner shown over the list while a new filter's first page loads. */
    private var progressHelper: FeedLikesProgressHelper? = null

    override fun createPresenter() = FeedLikesPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.restoreState(null, savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun createContentView(inflater: LayoutInflater, viewGroup: ViewGroup?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(FeedLikesFilterView(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        placeholder = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = placeholderAdapter
            visibility = View.GONE
        }
        root.addView(placeholder, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(RecyclerPaginatedView(context).apply { id = R.id.list },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getToolbar()?.setTitle(R.string.feed_likes_title)
        super.onViewCreated(view, savedInstanceState)
        getPaginatedView()?.let { list -> progressHelper = FeedLikesProgressHelper(list).also { it.attach(list) } }
    }

    override fun onDestroyView() {
        placeholder = null
        getPaginatedView()?.let { progressHelper?.detach(it) }
        progressHelper = null
        super.onDestroyView()
    }

    override fun showEmptyState(empty: Boolean) {
        placeholderAdapter.setState(if (empty) 1 else 0)
        placeholder?.visibility = if (empty) View.VISIBLE else View.GONE
    }

    override fun onPageLoaded() {
        getPaginatedView()?.showList()
    }

    override fun setRefreshing(refreshing: Boolean) {
        progressHelper?.setSpinnerVisible(refreshing)
    }

    override fun onRefreshed() {
        getRecyclerView()?.scrollToPosition(0)
    }

    class Builder : Navigator(FeedLikesFragment::class.java)
}
