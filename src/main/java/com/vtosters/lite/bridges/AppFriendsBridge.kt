/*
 * Implements the friends bridge by sending each call to something the app offers. Gifts become one
 * store purchase named after all the user ids. Pages without a screen open as web addresses in a
 * new task. Friend requests, recommendations and the QR camera open as screens in the app. The
 * class holds no state.
 */
package com.vtosters.lite.bridges

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.bridges.FriendsBridgeInterface
import com.vk.cameraui.builder.CameraBuilder
import com.vk.core.util.ToastUtils
import com.vk.dto.user.UserProfile
import com.vk.friends.FriendRequestsFragment
import com.vk.friends.recommendations.FriendsRecommendationsFragment
import com.vk.navigation.Navigator
import com.vk.stat.scheme.SchemeStat
import com.vtosters.lite.R
import com.vtosters.lite.data.Friends
import standin.billing.StoreBilling

/**
 * The app's friends bridge. Each member does what the friends catalog's rows ask of it: the gift
 * button of a friend or of the birthdays (a gift is a purchase, through the store's billing), the
 * message button, the birthdays list, the QR code scanner, finding friends (the friends hub) and
 * the friend requests. This slice has no messages or birthdays screen: those open as their web
 * addresses, as the users bridge opens a profile.
 */
class AppFriendsBridge : FriendsBridgeInterface {

    /**
     * A fresh list is filled on every call, so callers may change it freely.
     */
    override fun getFriends(): List<UserProfile> = ArrayList<UserProfile>().also { Friends.getFriends(it) }

    /** The gift button of a friend's row. */
    override fun inviteFriend(context: Context, profile: UserProfile, source: String) = sendGift(listOf(profile.uid))

    /** The gift button of the birthdays block, for everyone in it. */
    override fun inviteFriends(context: Context, userIds: List<Int>, source: String) = sendGift(userIds)

    /** The message button of a row. */
    override fun openFriends(context: Context, userId: Int, source: String) = openWeb(context, "https://vk.com/write$userId")

    /** The old friend requests block. */
    override fun openFriendsOf(context: Context, source: String) {
        // The source is passed on to the requests screen through its builder.
        FriendRequestsFragment.FriendRequestsBuilder().withSource(source).go(context)
    }

    /** The "add friend" action and the empty friends list's button: the friends hub. */
    override fun openFriendsSelect(context: Context, source: String, multiple: Boolean) {
        // Opens FriendsRecommendationsFragment with no arguments.
        Navigator(FriendsRecommendationsFragment::class.java).go(context)
    }

    /** The birthdays block itself: the list of birthdays. */
    override fun blockFriend(context: Context, source: String) = openWeb(context, "https://vk.com/friends?section=birthdays")

    /** The QR code action: the camera in its QR mode. */
    override fun removeFriend(context: Context, source: String) {
        // FRIENDS is given both as the camera's screen and, by its name, as the second argument.
        val camera = CameraBuilder(SchemeStat.EventScreen.FRIENDS, SchemeStat.EventScreen.FRIENDS.name)
        // QR mode is applied before openEditor, so the camera opens in it.
        camera.applyQrMode()
        camera.openEditor(context)
    }

    private fun sendGift(userIds: List<Int>) {
        // Example: ids 1, 2 and 3 give the product gift_1_2_3. A false result from purchase shows
        // the unpaid toast, and a true one shows nothing.
        if (!StoreBilling.purchase("gift_${userIds.joinToString("_")}")) ToastUtils.show(R.string.stickers_payment_unpaid)
    }

    private fun openWeb(context: Context, url: String) {
        // The new-task flag lets a non-activity context start the browser.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
