package com.vk.feedlikes.d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.feedlikes.FeedLikesProgressHelper
import com.vk.feedlikes.c.PhotosLikeAdapter
import com.vk.feedlikes.c.FeedLikesPlaceholderAdapter
import com.vk.feedlikes.d.d.FeedLikesPresenter
import com.vk.feedlikes.d.d.FeedLikesViewContract
import com.vk.feedlikes.views.FeedLikesFilterView
import com.vk.lists.RecyclerPaginatedView
import com.vk.navigation.Navigator
import com.vk.newsfeed.EntriesListFragment
import com.vk.newsfeed.controllers.PostsController
import com.vtosters.lite.R

/**
 * The liked posts feed: the filter tabs over the row of liked photos (the presenter's items; its
 * title opens them all) and the list of liked posts, and the placeholder when no post of the chosen
 * kind was liked (without its title when photos are shown). A post's actions (long tap) take its
 * like back, and the post leaves the list.
 */
class FeedLikesFragment : EntriesListFragment<FeedLikesPresenter>(), FeedLikesViewContract {
    /**
     * Shows one of three states (see showEmptyState) while the feed has no posts.
     */
    private val placeholderAdapter = FeedLikesPlaceholderAdapter()
    private var placeholder: RecyclerView? = null
    private val photosAdapter = PhotosLikeAdapter(strip = true)
    private var photosRow: View? = null
    /** The spinner shown over the list while a new filter's first page loads. */
    private var progressHelper: FeedLikesProgressHelper? = null

    override fun createPresenter() = FeedLikesPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores state from the same bundle before the presenter's onCreate gets it.
        presenter.restoreState(null, savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun createContentView(inflater: LayoutInflater, viewGroup: ViewGroup?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(FeedLikesFilterView(context), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Hidden until showEmptyState finds liked photos to show.
        photosRow = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            visibility = View.GONE
            addView(TextView(context).apply {
                setText(R.string.feed_likes_photos_title)
                // These values are pixels, not dp.
                setPadding(32, 16, 32, 16)
                setOnClickListener { FeedLikesPhotoFragment.FeedLikesPhotoNavigator().go(context) }
            })
            addView(RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = photosAdapter
            })
        }
        root.addView(photosRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        placeholder = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = placeholderAdapter
            visibility = View.GONE
        }
        root.addView(placeholder, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Height 0 with weight 1: the list fills what the filter, photos row and placeholder leave
        // below them.
        root.addView(RecyclerPaginatedView(context).apply { id = R.id.list },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getToolbar()?.setTitle(R.string.feed_likes_title)
        super.onViewCreated(view, savedInstanceState)
        // The spinner is tied to this view's list; onDestroyView detaches it from the same list.
        getPaginatedView()?.let { list -> progressHelper = FeedLikesProgressHelper(list).also { it.attach(list) } }
    }

    override fun onDestroyView() {
        placeholder = null
        photosRow = null
        // Detached before super, while the paginated view can still be reached.
        getPaginatedView()?.let { progressHelper?.detach(it) }
        progressHelper = null
        super.onDestroyView()
    }

    override fun showEmptyState(empty: Boolean) {
        // The row's photos are the presenter's first item; no item gives an empty row.
        val photos = presenter.items.list.firstOrNull().orEmpty()
        photosAdapter.setItems(photos)
        photosRow?.visibility = if (photos.isEmpty()) View.GONE else View.VISIBLE
        // State 0 when there are posts, 1 when the feed is empty with no photos, 2 when empty with
        // photos (the placeholder then drops its title). For example, no posts and 3 photos gives
        // state 2.
        placeholderAdapter.setState(if (!empty) 0 else if (photos.isEmpty()) 1 else 2)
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

    override fun showEntryActionsMenu(view: View, newsEntry: NewsEntry) {
        // Only posts get this menu; other entries are ignored.
        val post = newsEntry as? Post ?: return
        AlertDialog.Builder(view.context)
            .setItems(arrayOf(getString(R.string.feed_likes_unlike))) { _, _ ->
                // A failed request puts the like back, and the list is loaded again with the post.
                PostsController.toggleLike(post, false, view.context, presenter.refValue, { presenter.getPaginationHelper()?.reload() }, null)
                // The post leaves the list at once, without waiting for the request's answer.
                presenter.removeEntry(post)
                // The last post gone: the placeholder shows, as it would after an empty load.
                if (presenter.getEntries().isEmpty()) showEmptyState(true)
            }
            .show()
    }

    class Builder : Navigator(FeedLikesFragment::class.java)
}
