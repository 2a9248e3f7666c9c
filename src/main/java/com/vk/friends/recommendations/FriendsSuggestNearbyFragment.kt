/*
 * Shows people located nearby as friend suggestions, with a location header row above them. While
 * the fragment is resumed and location permission is granted, it stays registered with
 * NearbyController, which delivers users through onUsersLoaded. The list then becomes a null
 * header item followed by those users. Adapter uses a header holder for position 0 and a friend
 * request holder for every other row, and the card decoration and the dividers both depend on
 * position 0 and on the last position. Tapping a user opens their profile; tapping add sends a
 * subscription request and rebinds that row with the result.
 */
package com.vk.friends.recommendations

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.vk.api.base.showToastError
import com.vk.api.execute.ExecuteSetSubscriptionStatus
import com.vk.common.functions.VoidF1
import com.vk.common.functions.VoidF2Int
import com.vk.common.widget.LocatorIndicatorDrawable
import com.vk.core.extensions.withProgressDialog
import com.vk.core.fragments.BaseFragment
import com.vk.core.ui.CardItemDecorator
import com.vk.core.ui.Provider
import com.vk.dto.user.RequestUserProfile
import com.vk.dto.user.UserProfile
import com.vk.extensions.attachToRecyclerView
import com.vk.extensions.findView
import com.vk.extensions.setBackgroundAttr
import com.vk.extensions.setupCardDecoration
import com.vk.extensions.setupNavigation
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.SimpleAdapter
import com.vk.navigation.Navigator
import com.vk.permission.PermissionHelper
import com.vk.profile.ui.BaseProfileFragment
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.from
import com.vk.stats.AppUseTime
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.FriendRequestHolder
import com.vtosters.lite.ui.holder.RecyclerHolder
import me.grishka.appkit.views.DividerItemDecoration

class FriendsSuggestNearbyFragment : BaseFragment(), NearbyController.Callback {
    /**
     * Lazy because the two callbacks passed in are declared below. Property initializers run in
     * order, so an eager initializer would capture them while they are still null.
     */
    internal val adapter: FriendsSuggestNearbyFragment.Adapter by lazy { FriendsSuggestNearbyFragment.Adapter(profileCallback, requestCallback) }
    /**
     * Set in onCreateView and cleared in onDestroyView, so onConfigurationChanged skips the
     * decoration when there is no view.
     */
    private var paginatedView: RecyclerPaginatedView? = null
    private val requestCallback: VoidF2Int<RequestUserProfile, Boolean> = object : VoidF2Int<RequestUserProfile, Boolean> {
        // The accept flag and the position are ignored, so every tap on a row's button sends the
        // same add request.
        override fun call(request: RequestUserProfile, accept: Boolean?, position: Int) = this@FriendsSuggestNearbyFragment.requestAction(request)
    }
    private val profileCallback: VoidF1<UserProfile> = object : VoidF1<UserProfile> {
        override fun accept(profile: UserProfile) {
            // The screen and ref tag are attached so the profile is opened as reached from the
            // nearby list.
            val navigatorAdapter = BaseProfileFragment.ProfileNavigator(profile.uid)
            navigatorAdapter.withScreen(SchemeStat.EventScreen.FRIENDS_NEARBY)
            navigatorAdapter.withRefTag(profile.refTag)
            navigatorAdapter.open(this@FriendsSuggestNearbyFragment.activity)
        }
    }

    private fun requestAction(profile: RequestUserProfile) {
        val status = ExecuteSetSubscriptionStatus.create(profile.uid, true)
        status.setScreen(SchemeStat.EventScreen.FRIENDS_NEARBY)
        status.setRefTag(profile.refTag)
        // The progress dialog stays up until the request completes or fails, and errors end in a
        // toast.
        val executeOnce = status.toObservable().withProgressDialog(this@FriendsSuggestNearbyFragment.activity)
        executeOnce.subscribe({ result ->
            // Any result other than 0 marks the request as sent
            if (result != 0) {
                profile.requestSent = true
            }
            // The row is found by equality and updated with the same object so it rebinds and
            // shows requestSent. If the profile is no longer in the list, nothing is rebound.
            adapter.list.find { it == profile }?.let { adapter.updateItem(it, it) }
        }, Throwable::showToastError)
    }

    override fun onConfigurationChanged(conf: Configuration) {
        super.onConfigurationChanged(conf)
        // Card decoration is applied again after a configuration change.
        paginatedView?.setupCardDecoration()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.nearby, container, false)
        view.setBackgroundAttr(2130968729)
        val toolbar = view.findView<Toolbar>(R.id.header)
        toolbar?.setTitle(R.string.friends_suggest_nearby)
        toolbar?.setupNavigation(this@FriendsSuggestNearbyFragment) {
            activity?.onBackPressed()
        }
        val recycler: RecyclerPaginatedView = view.findView(R.id.list)
        recycler.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR).build()
        recycler.setAdapter(adapter)
        // The factory swaps in NearbyCardDecorator, so the header row gets no card bounds.
        recycler.setupCardDecoration({ recyclerView, topInset -> NearbyCardDecorator(recyclerView, adapter, topInset) })
        recycler.setSwipeRefreshEnabled(false)
        recycler.showLoading()
        recycler.getRecyclerView()?.let {
            val dividerItemDecoration = DividerItemDecoration.a(getActivity())
            dividerItemDecoration.b(0)

            // NearbyDividerCallback draws dividers only for positions strictly between 0 and size
            // - 1. With five items, only positions 1 to 3 get one.
            dividerItemDecoration.a(NearbyDividerCallback(toolbar, this, inflater, container))
            it.addItemDecoration(dividerItemDecoration)
        }
        toolbar?.attachToRecyclerView(recycler.getRecyclerView())
        paginatedView = recycler
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        paginatedView = null
    }

    /**
     * View type 0 is the header. Its bounds are zeroed so it sits outside the card, and every
     * other type uses the base card bounds.
     */
    private class NearbyCardDecorator(view: RecyclerView, adapter: Adapter, topInsetEnabled: Boolean) : CardItemDecorator(view, adapter, topInsetEnabled) {
        override fun onItemBoundsSet(outRect: Rect?, viewType: Int) {
            when (viewType) {
                0 -> outRect?.set(0, 0, 0, 0)
                else -> super.onItemBoundsSet(outRect, viewType)
            }
        }
    }

    override fun onPause() {
        // Unregistering here, paired with registering in onResume, means users are delivered only
        // while the fragment is resumed.
        NearbyController.unregister(this@FriendsSuggestNearbyFragment)
        AppUseTime.stopTracking(AppUseTime.Section.friends_nearby, this@FriendsSuggestNearbyFragment)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        AppUseTime.startTracking(AppUseTime.Section.friends_nearby, this@FriendsSuggestNearbyFragment)
        // Permission is asked on every resume. Registration happens only once it is granted, and a
        // refusal closes the screen through finish().
        PermissionHelper.requestPermissions(this@FriendsSuggestNearbyFragment.activity, PermissionHelper.getLocationPermissions(), 2131888670, 2131888670, {
            NearbyController.register(this@FriendsSuggestNearbyFragment)
        }, { finish() })
    }

    override fun onUsersLoaded(items: List<RequestUserProfile>) {
        // The null first item stands for the location header
        adapter.setItems(ArrayList<RequestUserProfile?>().apply { add(null); addAll(items) })
    }

    /**
     * Opens this fragment through the Navigator base.
     */
    class FriendsNearbyNavigator : Navigator(FriendsSuggestNearbyFragment::class.java)

    class Adapter(private val profileCallback: VoidF1<UserProfile>,
                  private val requestCallback: VoidF2Int<RequestUserProfile, Boolean>)
        : SimpleAdapter<RequestUserProfile, RecyclerHolder<RequestUserProfile>>(), Provider {
        override fun onBindViewHolder(holder: RecyclerHolder<RequestUserProfile>, position: Int) {
            // The header row binds the null first item, which NearbyLocationHolder ignores.
            holder.bind(getItemAt(position))
        }

        /**
         * Only position 0 is the header, which matches the null inserted by onUsersLoaded. For
         * [null, A, B] the types are 0, 1, 1.
         */
        override fun getItemViewType(i: Int): Int = when (i) {
            0 -> 0
            else -> 1
        }

        // Card position flags: the first request row gets 2, the last row 4, the rest 1
        override fun getItemFlags(position: Int): Int = when (position) {
            // Branches are checked in order, so with header plus one user (size 2) position 1 gets
            // 2, not 4. With size 4 the flags are 1, 2, 1, 4.
            0 -> 1
            1 -> 2
            size() - 1 -> 4
            else -> 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerHolder<RequestUserProfile> = when (viewType) {
            // Request rows get both callbacks and no negative button, so the only action besides
            // opening a profile is sending a request.
            0 -> NearbyLocationHolder(parent)
            else -> FriendRequestHolder(parent, from(SchemeStat.EventScreen.FRIENDS_NEARBY)).apply {
                setListeners(profileCallback, requestCallback)
                withoutNegativeButton()
            }
        }
    }

    class NearbyLocationHolder(parent: ViewGroup?) : RecyclerHolder<RequestUserProfile>(R.layout.nearby_location, parent) {

        init {
            // The indicator drawable is set once, when the holder is created.
            itemView.findViewById<View>(R.id.location_indicator).background = LocatorIndicatorDrawable(itemView.context)
        }

        /**
         * The header has no per-item data, so binding changes nothing.
         */
        override fun bind(item: RequestUserProfile?) {
        }
    }

}
