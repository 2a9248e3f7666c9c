/*
 * Publishes the current badge counts of MenuCountersState as five int extras on a local broadcast,
 * so receivers in the same process get them in one intent. Callers set the counts first and then
 * call update, because the intent takes the values as they are when it is built.
 */
package com.vtosters.lite;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.vk.core.util.AppContextHolder;

/**
 * Tells the menu that {@link MenuCountersState} changed, with a local broadcast that carries the counters.
 */
public final class MenuCounterUpdater {

    /**
     * Receivers must register for this action with LocalBroadcastManager to get the counter
     * intent.
     */
    public static final String ACTION_COUNTERS_UPDATED = "com.vtosters.lite.COUNTERS_UPDATED";

    private MenuCounterUpdater() {
    }

    public static void update() {
        // Without an application context no LocalBroadcastManager can be obtained, so this update
        // is dropped and nothing is queued for later.
        if (AppContextHolder.appContext == null) {
            return;
        }
        Intent intent = new Intent(ACTION_COUNTERS_UPDATED)
                .putExtra("friend_requests", MenuCountersState.getFriendRequestsCount())
                .putExtra("new_friend_requests", MenuCountersState.getNewFriendRequestsCount())
                .putExtra("friend_recommendations", MenuCountersState.getFriendRecommendationsCount())
                .putExtra("friends", MenuCountersState.getFriendsCounter())
                .putExtra("discover", MenuCountersState.getDiscoverCount());
        LocalBroadcastManager.getInstance(AppContextHolder.appContext).sendBroadcast(intent);
    }
}
