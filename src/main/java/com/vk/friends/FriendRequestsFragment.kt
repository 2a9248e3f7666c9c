/*
 * Shows incoming friend requests followed by recommended people in a paginated grid, and lets the
 * user accept or decline each one. PaginationHelper drives paging: reload fetches new requests,
 * older requests and recommendations in one response, and loadNext pages the rest of the new
 * requests by offset, then recommendations by a nextFrom token. onNewData folds each page into the
 * adapter, whose new-request count, nextFromHolder and postponedRequests carry the paging position
 * between calls, so the first page must be handled before loadNext runs. Button taps go through
 * applyFriendAction, which picks an API call, updates the counters and redraws the row. A receiver
 * registered in onCreate and removed in onDestroy updates rows when a status change is broadcast.
 */
package com.vk.friends

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import com.vk.api.execute.ExecuteSetSubscriptionStatus
import com.vk.api.friends.FriendsAdd
import com.vk.api.friends.FriendsDelete
import com.vk.api.friends.FriendsGetRecommendationsWithMutual
import com.vk.api.friends.FriendsGetRequestsAndRecommendations
import com.vk.api.friends.FriendsGetRequestsNotifications
import com.vk.api.friends.FriendsGetRequestsNotificationsResponse
import com.vk.api.friends.FriendsHideSuggestion
import com.vk.api.friends.FriendsMarkAsRead
import com.vk.common.functions.VoidF1
import com.vk.common.functions.VoidF2Int
import com.vk.core.extensions.withLoading
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.util.Screen
import com.vk.dto.common.data.VKFromList
import com.vk.dto.common.data.VKList
import com.vk.dto.user.RequestUserProfile
import com.vk.dto.user.UserProfile
import com.vk.extensions.addToCompositeDisposable
import com.vk.extensions.findView
import com.vk.extensions.setupBackButton
import com.vk.imageloader.VKImageLoader
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.PreloadCallback
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndAttach
import com.vk.log.L
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vk.navigation.ScrolledToTop
import com.vk.notifications.NotificationsFragment
import com.vk.profile.ui.BaseProfileFragment
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.SchemeStatEx
import com.vtosters.lite.MenuCountersState
import com.vtosters.lite.R
import com.vtosters.lite.data.Friends
import me.grishka.appkit.views.DividerItemDecoration
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import kotlin.math.max
import kotlin.math.min

/**
 * The fragment is its own pagination callback, so PaginationHelper calls reload, loadNext and
 * onNewData on it; ScrolledToTop lets the host scroll the list up.
 */
class FriendRequestsFragment :
    BaseFragment(),
    PaginationHelper.PaginationCallbacks<FriendRequestsFragment.RequestsPage>,
    ScrolledToTop {

    class FriendRequestsBuilder : Navigator(FriendRequestsFragment::class.java) {
        /**
         * Puts the source in the arguments under NavigatorKeys.SOURCE and returns the builder for
         * chaining.
         */
        fun withSource(source: String): FriendRequestsBuilder {
            args.putString(NavigatorKeys.SOURCE, source)
            return this
        }
    }

    /**
     * Incoming request count, set from the first page's requests total and lowered by one after
     * each successful action on a real request; the guard below keeps it from going under zero.
     */
    private var requestsCount = 0

    private var toolbar: Toolbar? = null

    private var paginatedView: RecyclerPaginatedView? = null

    /**
     * Keeps already-loaded rows in step with status changes broadcast elsewhere; a uid not present
     * in the adapter is ignored.
     */
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if ("com.vkontakte.android.ACTION_FRIEND_STATUS_CHANGED" == intent.action) {
                // Missing extras default to 0, so a broadcast without an id matches only a profile
                // whose uid is 0.
                val uid = intent.getIntExtra("id", 0)
                val status = intent.getIntExtra("status", 0)
                val profile = adapter?.findItem { it.uid == uid }
                if (profile != null) {
                    // Status 1 or 3 marks the row accepted; any other value, including a missing
                    // one, clears the flag. Passing the same object as old and new item redraws
                    // that row in place.
                    profile.accepted = status == 1 || status == 3
                    adapter?.updateItem(profile, profile)
                }
            }
        }
    }

    private var adapter: FriendRequestsAdapter? = null

    /**
     * Opens the tapped profile, tagging the navigation with the requests screen and the profile's
     * track code.
     */
    private val profileClickListener = object : VoidF1<UserProfile> {
        override fun accept(profile: UserProfile) {
            BaseProfileFragment
                .ProfileNavigator(profile.uid)
                .apply {
                    withScreen(SchemeStat.EventScreen.FRIENDS_REQUESTS)
                    withTrackCode(profile.trackCode)
                }
                .open(activity)
        }
    }

    private val requestActionListener = object : VoidF2Int<RequestUserProfile, Boolean> {
        override fun call(profile: RequestUserProfile, accept: Boolean?, position: Int) {
            // The position argument is not used; only the profile and the accept flag reach
            // applyFriendAction.
            applyFriendAction(profile, accept!!)
        }
    }

    private val profilesSource = NotificationsProfileSource()

    private fun checkWideScreen(): Boolean {
        val activity = activity
        // Needs both a tablet and a current width of at least 800dp; with no attached activity it
        // returns false. Example: a tablet in portrait at 600dp gives false, so one column.
        return activity != null && Screen.isTablet(activity) && resources.configuration.screenWidthDp >= 800
    }

    private fun computeSpanCount(): Int {
        // Both span callbacks below use this, so header rows stretch across however many columns
        // are shown.
        return if (checkWideScreen()) 2 else 1
    }

    override fun scrollToTop(): Boolean {
        paginatedView?.recyclerView?.scrollToPosition(0)
        // Returns true even when there is no view yet; a null paginatedView just skips the scroll.
        return true
    }

    private fun markRequestsAsRead() {
        // Both success and error are discarded, so a failure is not reported to the user.
        FriendsMarkAsRead().toUiObservable().subscribe({ }, { })
    }

    private fun applyFriendAction(request: RequestUserProfile, accept: Boolean) {
        // Recommendation plus accept subscribes, recommendation plus decline hides the suggestion,
        // real request plus accept calls FriendsAdd, real request plus decline calls
        // FriendsDelete. Every branch but FriendsDelete sets a ref to the requests screen.
        val startApiCall = when {
            request.isRecommendation -> {
                when {
                    accept -> ExecuteSetSubscriptionStatus.create(request.uid, true).apply { setRef(SchemeStat.EventScreen.FRIENDS_REQUESTS.name) }
                    else -> FriendsHideSuggestion(request.uid).apply { setRef(SchemeStatEx.toRef(SchemeStat.EventScreen.FRIENDS_REQUESTS)) }
                }
            }
            accept -> FriendsAdd(request.uid, null).apply { setRef(SchemeStatEx.toRef(SchemeStat.EventScreen.FRIENDS_REQUESTS)) }
            else -> FriendsDelete(request.uid)
        }.also { apiCall -> request.trackCode?.takeIf { it.isNotEmpty() }?.let { apiCall.addParam("track_code", it) } }

        // withLoading ties a loading indicator to the activity while the call runs; errors are
        // discarded and the row stays as it was.
        startApiCall.toUiObservable().withLoading(activity)
            .subscribe(Consumer<Int> {
                // Only real requests touch the counters and the friends cache. Example:
                // requestsCount 3 becomes 2, Friends stores 2 as the incoming count, then reloads
                // with true passed.
                if (!request.isRecommendation) {
                    NotificationsFragment.requestUpdate()
                    if (requestsCount > 0) {
                        requestsCount -= 1
                    }
                    Friends.invalidate()
                    Friends.setRequestsCount(requestsCount, Friends.Request.IN)
                    Friends.reload(true)
                }

                // A result of zero leaves the accepted flag as it was; any other value records the
                // user's choice. The row is redrawn in both cases.
                if (it == null || it != 0) {
                    request.accepted = accept
                }
                adapter?.updateItem(request, request)
            }, { })
    }

    override fun reload(
        helper: PaginationHelper,
        isReload: Boolean
    ): Observable<RequestsPage> {
        // Wraps the combined response in RequestsPage.response, which is how onNewData recognises
        // a first page.
        return FriendsGetRequestsAndRecommendations(profilesSource, helper.pageSize)
            .apply { setRef(SchemeStatEx.toRef(SchemeStat.EventScreen.FRIENDS_REQUESTS)) }
            .toUiObservable()
            .map { RequestsPage(response = it) }
    }

    override fun loadNext(offset: String, pagination: PaginationHelper): Observable<RequestsPage> {
        val allRequestsCount = adapter?.newRequestsCount ?: 0
        val lastNextFrom = adapter?.nextFromHolder?.nextFrom
        val lastOffset = adapter?.nextFromHolder?.offset ?: 0
        // Uses the recommendations endpoint when no new requests are counted or no nextFrom is
        // held, passing the helper's offset token and the adapter's track code; otherwise it
        // fetches the next slice of new requests.
        return if (allRequestsCount <= 0 || lastNextFrom == null) {
            FriendsGetRecommendationsWithMutual(profilesSource, offset, pagination.pageSize)
                .apply {
                    setTrackCode(adapter?.trackCode)
                    setRef(SchemeStatEx.toRef(SchemeStat.EventScreen.FRIENDS_REQUESTS))
                }
                .toUiObservable()
                .map { RequestsPage(fromList = it) }
        } else {
            // Never asks for more than remain or than a page holds. Example: 25 new requests, 20
            // loaded, page size 10 gives min(5, 10) = 5 fetched from offset 20.
            val requestsSubCapacity = min(allRequestsCount - lastOffset, pagination.pageSize)
            FriendsGetRequestsNotifications(profilesSource, requestsSubCapacity, lastOffset)
                .apply { setRef(SchemeStatEx.toRef(SchemeStat.EventScreen.FRIENDS_REQUESTS)) }
                .toUiObservable()
                .map { RequestsPage(list = it) }
        }
    }

    override fun onNewData(
        page: Observable<RequestsPage>,
        isFirstPageLoading: Boolean,
        helper: PaginationHelper
    ) {
        // Which RequestsPage field is set tells the page kind; errors are only logged, and the
        // subscription is added to the fragment's composite disposable.
        page.subscribe(
            Consumer<RequestsPage> { result ->
                adapter?.trackCode = result.nextFrom

                // A first page resets the list: counts are stored, the adapter is cleared, then
                // items are appended in order.
                if (isFirstPageLoading) {
                    val irCount = result.response?.newRequests?.total ?: 0
                    val orCount = result.response?.requests?.total ?: 0
                    adapter?.setNewRequestsCount(irCount)
                    adapter?.setRequestsCount(orCount)
                    requestsCount = orCount
                    adapter?.clear()

                    val response = result.response
                    // The number of new requests received becomes the offset loadNext starts from.
                    // With no nextFrom held, everything is appended now; otherwise older requests
                    // wait in postponedRequests and recommendations are not appended here.
                    if (response?.newRequests != null) {
                        adapter?.appendItems(response.newRequests)
                        adapter?.nextFromHolder?.offset = response.newRequests?.size ?: 0

                        if (adapter?.nextFromHolder?.nextFrom == null) {
                            response.requests?.let { adapter?.appendItems(it) }
                            adapter?.appendItems(response.recommendations.items)
                        } else {
                            // shown later, once the new requests have been paged through
                            response.requests?.let { adapter?.postponedRequests = it }
                        }
                    } else if (response != null) {
                        // With no new requests, clearing nextFrom sends loadNext straight to
                        // recommendations.
                        adapter?.nextFromHolder?.nextFrom = null
                        response.requests?.let { adapter?.appendItems(it) }
                        adapter?.appendItems(response.recommendations.items)
                    }
                    // The recommendations token becomes the helper's next-page key; it is null
                    // when the response is null.
                    helper.setNextFrom(response?.recommendations?.items?.nextFrom)

                    // max(0, ...) keeps the menu and cached counters from going negative.
                    MenuCountersState.setFriendRequestsCount(max(0, orCount))
                    MenuCountersState.setNewFriendRequestsCount(irCount)

                    Friends.setRequestsCount(max(0, orCount), Friends.Request.IN)
                    markRequestsAsRead()
                } else if (result.list != null) {
                    adapter?.appendItems(result.list)
                    // The offset is set to the total new-request count, not increased by the slice
                    // size.
                    adapter?.nextFromHolder?.offset = adapter?.newRequestsCount ?: 0
                } else if (result.fromList != null) {
                    // The first recommendations page appends postponed older requests ahead of the
                    // recommendations, then clears them so they are added only once.
                    val existingRequests = adapter?.postponedRequests
                    if (existingRequests != null) {
                        adapter?.appendItems(adapter?.postponedRequests)
                        adapter?.postponedRequests = null
                    }
                    adapter?.appendItems(result.fromList)
                    helper.setNextFrom(result.fromList.nextFrom)
                }
            }, { e -> L.e(e) }
        ).addToCompositeDisposable(this)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // computeSpanCount depends on the current width, so the layout is refreshed after a
        // configuration change.
        paginatedView?.refreshLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The receiver lives from onCreate to onDestroy, independent of the view, and only senders
        // holding the named permission can reach it.
        activity?.registerReceiver(
            statusReceiver,
            IntentFilter("com.vkontakte.android.ACTION_FRIEND_STATUS_CHANGED"),
            "com.vtosters.lite.permission.ACCESS_DATA",
            null
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_requests, container, false)
        toolbar = v.findView<Toolbar>(R.id.toolbar)
        toolbar?.setTitle(R.string.vk_friend_requests_title)
        toolbar?.let { it.setupBackButton(this) { activity?.onBackPressed() } }
        toolbar?.setOnClickListener { scrollToTop() }
        paginatedView = v.findView<RecyclerPaginatedView>(R.id.recycler_view)
        paginatedView?.setLayoutType(AbstractPaginatedView.LayoutType.GRID)?.let {
            it.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Positions where getItemAt returns null take the full width; item rows take
                    // one column.
                    return if (adapter?.getItemAt(position) == null) {
                        computeSpanCount()
                    } else 1
                }
            })
            it.setSpanCountProvider(object : AbstractPaginatedView.SpanCountProvider {
                override fun getSpanCount(position: Int): Int {
                    return computeSpanCount()
                }
            })
            it.build()
        }

        // The adapter exists before the pagination helper is attached below, so the first page has
        // somewhere to land.
        adapter = FriendRequestsAdapter(activity!!, profileClickListener, requestActionListener)
        paginatedView?.setAdapter(adapter)
        paginatedView?.refreshLayout()

        paginatedView?.recyclerView?.let {
            DividerItemDecoration.a(activity!!)
                .apply {
                    a(object : DividerItemDecoration.a {
                        override fun b(position: Int): Boolean {
                            // Returns false when Milkshake is enabled. Otherwise curr is true when
                            // this and the next position both hold items, and next when this one
                            // holds an item and the following one has the header view type. Wide
                            // screens use next alone; one column uses either.
                            if (MilkshakeHelper.isEnabled()) return false

                            val hasNext = position + 1 < (adapter?.itemCount ?: 0)
                            val curr = adapter?.getItemAt(position) != null && adapter?.getItemAt(position + 1) != null
                            val next = hasNext && adapter?.getItemAt(position) != null && adapter?.getItemViewType(position + 1) == FriendRequestsAdapter.getHeaderViewType()

                            return if (checkWideScreen()) next else next || curr
                        }
                    })
                }
                .also { divider -> it.addItemDecoration(divider) }
        }

        // Paging starts from this fragment's reload. Before items show, the profile photo and the
        // mutual friends' photos are prefetched; positions with no item are skipped.
        PaginationHelper.createWithStartFrom(this)
            .setPreloadCallback(object : PreloadCallback {
                override fun onPreload(position: Int) {
                    val item = adapter?.getItemAt(position)
                    item?.run {
                        VKImageLoader.prefetch(this.photo)
                        mutualFriends?.forEach { VKImageLoader.prefetch(it.photo) }
                    }
                }
            })
            .buildAndAttach(paginatedView!!)

        return v
    }

    override fun onDestroy() {
        super.onDestroy()

        // Paired with the registration in onCreate, so the receiver survives view recreation.
        activity?.unregisterReceiver(statusReceiver)
    }

    class NotificationsProfileSource : FriendsGetRequestsNotificationsResponse.FriendsProvider {
        override fun getFriends(): ArrayList<UserProfile> {
            // Fills a fresh list from the local Friends cache on each call.
            return ArrayList<UserProfile>().apply { Friends.getFriends(this) }
        }
    }

    /**
     * Each page built in this class sets one of the first three fields; onNewData checks response
     * only on the first load, then list, then fromList.
     */
    class RequestsPage(
        val response: FriendsGetRequestsNotificationsResponse? = null,
        val list: VKList<RequestUserProfile>? = null,
        val fromList: VKFromList<RequestUserProfile>? = null,
        val nextFrom: String? = null
    )
}
