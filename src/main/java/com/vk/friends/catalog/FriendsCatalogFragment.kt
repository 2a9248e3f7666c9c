/*
 * Hosts the friends catalog screen: createConfiguration and createHolder set up a FriendsCatalogVh
 * titled with the friends string, and createBlock starts from an empty block list. Configuration
 * changes and scroll-to-top requests go to that holder, and so do back presses, which close the
 * holder's search first. A MarkAsReadOnBind listener is attached to the holder params, so binding
 * unread-request or suggestion blocks tells the server they are read or viewed, each at most once
 * a minute, and clears the matching local counters. Creating the view clears the request counter,
 * and resume and pause start and stop the friends app-use timer.
 */
package com.vk.friends.catalog

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View

import com.vk.api.base.ApiRequest
import com.vk.api.friends.FriendsMarkAsRead
import com.vk.api.friends.FriendsMarkNewRecommendationsAsViewed
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.analytics.CatalogBindListener
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.friends.FriendsCatalogVh
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.catalog2.core.x.CatalogFragment
import com.vk.core.extensions.subscribeSafe
import com.vk.navigation.NavigationDelegateActivity
import com.vk.navigation.Navigator
import com.vk.navigation.NavigatorKeys
import com.vk.navigation.ScrolledToTop
import com.vk.notifications.NotificationsFragment
import com.vk.stat.scheme.SchemeStat
import com.vk.stat.scheme.toName
import com.vk.stats.AppUseTime
import com.vtosters.lite.MenuCounterUpdater
import com.vtosters.lite.MenuCountersState
import com.vtosters.lite.R

import java.util.concurrent.TimeUnit

class FriendsCatalogFragment : CatalogFragment(), CatalogOnClickListener, ScrolledToTop {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        (holder as FriendsCatalogVh).onConfigurationChanged()
    }

    override fun onBackPressed(): Boolean {
        // The holder gets the first chance; only if it has no search to exit does the fragment's
        // normal back handling run.
        return (holder as FriendsCatalogVh).exitSearch() || super.onBackPressed()
    }

    override fun onItemClick(uiTrackingScreen: Int, block: UIBlock) {
        if (uiTrackingScreen != R.id.header_toolbar_back_button) {
            activity?.onBackPressed()
        } else {
            scrollToTop()
        }
    }

    override fun scrollToTop(): Boolean {
        (holder as CatalogScrollableViewHolder).scrollToTop()
        // Always reports the scroll as handled.
        return true
    }

    override fun createConfiguration(bundle: Bundle): CatalogConfiguration {
        // The referrer from the navigation arguments is used when present; otherwise the friends
        // screen name serves as the default referrer.
        val refer = arguments?.getString(NavigatorKeys.REFERRER) ?: SchemeStat.EventScreen.FRIENDS.toName()
        return FriendsCatalogConfiguration(refer)
    }

    override fun createBlock(bundle: Bundle): UIBlockList {
        return UIBlockList.empty()
    }

    override fun createHolder(context: Context, block: UIBlock, configuration: CatalogConfiguration, params: CatalogEntryPointParams): CatalogViewHolder {
        val title = context.getString(R.string.friends)
        // Each holder gets a fresh listener, so the throttle timestamps are per screen instance.
        params.bindListener = MarkAsReadOnBind()
        return FriendsCatalogVh(
            fragment = this,
            configuration = configuration,
            params = params,
            title = title,
            isRoot = !needsCustomBack()
        )
    }

    override fun onPause() {
        super.onPause()
        AppUseTime.stop(AppUseTime.Section.friends, this)
    }

    override fun onResume() {
        super.onResume()
        AppUseTime.start(AppUseTime.Section.friends, this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opening the screen counts as seeing the requests, so the local count is zeroed without
        // waiting for any server call.
        MenuCountersState.setFriendRequestsCount(0)
    }

    // A back button is shown unless the navigation delegate treats this fragment as its root.
    private fun needsCustomBack(): Boolean {
        val delegateProvider = activity as? NavigationDelegateActivity
        delegateProvider?.let { provider ->
            val navigationDelegate = provider.getNavigationDelegate()
            return if (navigationDelegate == null) {
                false
            } else {
                !navigationDelegate.isRootFragment(this)
            }
        }
        // Reached when the activity is missing or is not a NavigationDelegateActivity, so the
        // holder is then built as root.
        return false
    }

    class FriendsCatalogNavigator : Navigator(FriendsCatalogFragment::class.java)

    class MarkAsReadOnBind : CatalogBindListener {
        /**
         * Both timestamps start at 0, so the first bind of each kind always sends a request, since
         * current time minus 0 is far above one minute.
         */
        private var lastReadTime = 0L
        private var lastViewedTime = 0L

        private fun markReadThrottled() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastReadTime >= MIN_INTERVAL_MS) {
                // The timestamp is set before the request is sent, so a bind at 30 s after a send
                // at 0 s is skipped, one at 60 s sends again, and a failed request still blocks
                // retries until the minute has passed.
                lastReadTime = currentTime
                FriendsMarkAsRead()
                    .toObservable()
                    .subscribeSafe {
                        // The counters are cleared only in the callback, once the mark-as-read
                        // request has emitted a result.
                        NotificationsFragment.updateCounters()
                        MenuCountersState.setFriendRequestsCount(0)
                    }
            }
        }

        private fun markViewedThrottled() {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastViewedTime >= MIN_INTERVAL_MS) {
                lastViewedTime = currentTime
                FriendsMarkNewRecommendationsAsViewed()
                    .toObservable()
                    .subscribeSafe {
                        // The recommendation count is zeroed first so that
                        // MenuCounterUpdater.update works from the cleared value.
                        MenuCountersState.setFriendRecommendationsCount(0)
                        MenuCounterUpdater.update()
                    }
            }
        }

        @SuppressLint("CheckResult")
        override fun onBind(block: UIBlock) {
            // Only these two view types trigger server calls; every other block bound here is
            // ignored.
            if (block.viewType == CatalogViewType.FRIENDS_UNREAD_REQUEST) {
                markReadThrottled()
            } else if (block.viewType == CatalogViewType.LIST_FRIENDS_SUGGEST) {
                markViewedThrottled()
            }
        }

        override fun onUnbind(block: UIBlock) = super.onUnbind(block)

        private companion object {
            // One minute, which is 60 000 ms, and it is shared by both throttled calls.
            private val MIN_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1L)
        }
    }
}
