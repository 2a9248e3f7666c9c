/*
 * Each click opens the friends recommendations screen through a new Navigator started from the
 * stored activity.
 */
package com.vk.discover

import android.app.Activity
import android.view.View
import com.vk.friends.recommendations.FriendsRecommendationsFragment
import com.vk.navigation.Navigator

private class FriendsRecommendationsClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View) {
        Navigator(FriendsRecommendationsFragment::class.java).go(activity)
    }
}
