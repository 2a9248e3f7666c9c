/*
 * Shows a discover feed on top of the shared entries list fragment, with a presenter built from
 * the fragment itself. The nested navigator stores the item container under a discover id and
 * writes that id, the referrer and the source into the arguments. The fragment reads the id back
 * to pick the toolbar title. A hint shown when page 0 is selected is kept in hintDismissable and
 * dismissed on scroll, on hint release and when the view is destroyed. App use time for the
 * section is started on resume and stopped on pause.
 */
package com.vk.discover

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.vk.core.fragments.FragmentImpl
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.util.Dismissable
import com.vk.core.util.Screen
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.extensions.afterLayout
import com.vk.extensions.findView
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vk.newsfeed.EntriesListFragment
import com.vk.newsfeed.contracts.DiscoverFeedContract
import com.vk.newsfeed.contracts.DiscoverFeedView
import com.vk.newsfeed.presenters.DiscoverFeedPresenter
import com.vk.stats.AppUseTime
import com.vtosters.lite.R
import com.vtosters.lite.data.Analytics

open class DiscoverFeedFragment : EntriesListFragment<DiscoverFeedContract>(), DiscoverFeedView {

    private var hintDismissable: Dismissable? = null

    companion object {
        /**
         * A null item still sends the event, with a null track code and no post_id.
         */
        fun sendOpenAnalytics(item: DiscoverItem?, ref: String?) {
            val event = Analytics.event("discover_action")
            event.put("action", "open")
            event.put("type", "discover_full")
            event.put("ref", ref)
            event.put("track_code", item?.trackCode)
            item?.newsEntry()?.let { event.put("post_id", it.id) }
            event.send()
        }
    }

    private fun isTablet(): Boolean {
        val activity = activity
        return if (activity != null) Screen.isTablet(activity) else false
    }

    /**
     * Returns DiscoverId.EMPTY when there are no arguments or no "discover_id" parcelable, so
     * callers never get null.
     */
    private fun getDiscoverId(): DiscoverDataProvider.DiscoverId {
        val args = arguments
        args?.let {
            val discoverId = args.getParcelable<DiscoverDataProvider.DiscoverId>("discover_id")
            discoverId?.let {
                return discoverId
            }
        }
        return DiscoverDataProvider.DiscoverId.EMPTY
    }

    /**
     * Expands the app bar with animation and jumps the list to position 0; it returns true even
     * when neither view exists.
     */
    override fun scrollToTop(): Boolean {
        val view = view
        view?.let {
            val appBar = view.findView(R.id.appbar) as AppBarLayout?
            appBar?.let {
                appBar.setExpanded(true, true)
            }
        }
        val contentList = getPaginatedView()
        contentList?.let {
            val recyclerView = contentList.recyclerView
            recyclerView?.let {
                recyclerView.scrollToPosition(0)
            }
        }
        return true
    }

    override fun releaseHint() {
        // Dismissing before clearing the field removes a hint that is still on screen, not just
        // the reference to it.
        hintDismissable?.dismiss()
        hintDismissable = null
        super.releaseHint()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // The reference is kept here, so releaseHint and onDestroyView still clear it later.
        hintDismissable?.dismiss()
    }

    override fun onEntryClicked(item: NewsEntry) {
        super.onEntryClicked(item)
        presenter.onEntryClicked(item)
    }

    override fun createPresenter(): DiscoverFeedPresenter {
        return DiscoverFeedPresenter(this)
    }

    override fun scrollToPosition(position: Int) {
        val contentList = getPaginatedView()
        contentList?.let {
            val recyclerView = contentList.recyclerView
            recyclerView?.let {
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                // Repeat the scroll once the list has been laid out
                recyclerView.afterLayout {
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no attached activity, the tablet flag is false.
        getAdapter().setTablet(isTablet())
        getAdapter().setMilkshake(MilkshakeHelper.isEnabled())
    }

    override fun onDestroyView() {
        hintDismissable?.dismiss()
        hintDismissable = null
        super.onDestroyView()
    }

    override fun onPause() {
        AppUseTime.stop(AppUseTime.Section.discover_full, this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppUseTime.start(AppUseTime.Section.discover_full, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val title = getDiscoverId().title.let {
            // A null or empty title, as with DiscoverId.EMPTY, falls back to the discover_label
            // string.
            if (it.isNullOrEmpty()) getString(R.string.discover_label) else it
        }
        getToolbar()?.setTitle(title)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        // Only page 0 shows the experts hint; its handle is stored so later scrolls and teardown
        // can dismiss it.
        if (position == 0) {
            hintDismissable = DiscoverExpertsHintHelper.showHint(activity, this.getRecyclerView())
        }
    }

    // Adapter position of the child that crosses the vertical middle of the list
    override fun getCenterItemPosition(): Int {
        val recyclerView = this.getRecyclerView()
        recyclerView?.let {
            // The midpoint is in the list's own coordinates, matching the children's top and
            // bottom. For example, a list with top 100 and bottom 900 gives 400, so a child
            // spanning 300 to 600 is picked.
            val dividerPos = (it.bottom - it.top) / 2
            val count = it.childCount
            for (pos in 0 until count) {
                val child = it.getChildAt(pos)
                if (child.top <= dividerPos && dividerPos <= child.bottom) {
                    val position = it.getChildViewHolder(child)?.adapterPosition ?: RecyclerView.NO_POSITION
                    // Rejects NO_POSITION (-1) and any position at or past the adapter size; the
                    // next crossing child is tried instead.
                    if (position in 0..(getAdapter().size() - 1)) {
                        return position
                    }
                }
            }
        }
        // Returns 0 when there is no list or no child gives a valid position.
        return 0
    }

    /**
     * Opens DiscoverFeedFragment unless another fragment class is passed in.
     */
    open class DiscoverNavigator(
            private val itemsContainer: DiscoverItemsContainer?,
            private val ref: String?,
            referrer: String?,
            source: String?,
            discoverId: DiscoverDataProvider.DiscoverId = DiscoverDataProvider.DiscoverId.EMPTY,
            fragmentClass: Class<out FragmentImpl> = DiscoverFeedFragment::class.java
    ) : Navigator(fragmentClass) {

        init {
            itemsContainer?.apply {
                // The items are stored under the same discoverId that goes into the arguments
                // below.
                DiscoverDataProvider.storeItems(discoverId, this)
            }
            this.args.putParcelable("discover_id", discoverId)
            this.args.putString(NavigatorKeys.REFERRER, referrer)
            this.args.putString(NavigatorKeys.SOURCE, source)
        }

        override fun onNavigated() {
            // The open event is sent only after navigation and only when a container was given,
            // using its current item.
            super.onNavigated()
            itemsContainer?.let {
                sendOpenAnalytics(it.info.current, ref)
            }
        }
    }
}
