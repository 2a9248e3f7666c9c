/*
 * Routes follow and unfollow actions to community or friend requests by the sign of the owner id,
 * and opens people and communities as web addresses in whichever app handles them.
 * toggleSubscriptionRx only dispatches. The community path also posts the new follow state on the
 * profile bus, and the friends path's 1 or 0 result is turned back into a boolean.
 */
package com.vtosters.lite.bridges

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.vk.api.base.BooleanApiRequest
import com.vk.api.groups.GroupsJoin
import com.vk.api.groups.GroupsLeave
import com.vk.bridges.UsersBridge
import com.vk.core.events.ProfileSubscriptionChange
import com.vk.core.events.profileBus
import com.vk.dto.profile.HeaderCatchUpLink
import com.vk.navigation.ActivityLauncher
import com.vk.stat.scheme.SchemeStat
import io.reactivex.Observable

/**
 * The app's users bridge: a negative owner id is a community. The second argument of the toggles
 * is whether the user follows the owner now, so true leaves (or unfriends) and false joins.
 * This slice has no profile screen nor user picker: a profile opens as its web address, and the
 * pickers show nothing.
 */
class AppUsersBridge : UsersBridge {

    /**
     * For ownerId -42 this toggles community 42; for 42 it toggles the friendship with user 42,
     * and a friends result of 1 comes out as true.
     */
    override fun toggleSubscriptionRx(ownerId: Int, subscribe: Boolean, source: String?, confirm: Boolean): Observable<Boolean> =
        if (ownerId < 0) toggleSubscriptionGroupRx(-ownerId, subscribe, source, confirm)
        else toggleSubscriptionFriendsRx(ownerId, subscribe, source).map { it != 0 }

    /**
     * The event carries -groupId to give back the owner-id form and !subscribe as the new state;
     * doOnNext posts it for every value the request emits, without looking at that value.
     */
    override fun toggleSubscriptionGroupRx(groupId: Int, subscribe: Boolean, source: String?, confirm: Boolean): Observable<Boolean> =
        (if (subscribe) GroupsLeave(groupId, source).toUiObservable() else GroupsJoin(groupId, !confirm).toUiObservable())
            .doOnNext { profileBus.send(ProfileSubscriptionChange(-groupId, !subscribe)) }

    /**
     * The answer true becomes 1 and false becomes 0, the Int form this method returns.
     */
    override fun toggleSubscriptionFriendsRx(userId: Int, subscribe: Boolean, source: String?): Observable<Int> =
        BooleanApiRequest(if (subscribe) "friends.delete" else "friends.add").param("user_id", userId)
            .toUiObservable().map { if (it) 1 else 0 }

    override fun openProfile(context: Context, ownerId: Int) {
        // A community's path is club plus its positive id, a user's is id plus their id: -5 gives
        // club5, 7 gives id7.
        val path = if (ownerId < 0) "club${-ownerId}" else "id$ownerId"
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/$path")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Only the user id is used; the flag, source, ref and link are ignored.
     */
    override fun openCatchUpLink(context: Context, userId: Int, fromProfile: Boolean, source: String?, ref: String?, link: HeaderCatchUpLink?) =
        openProfile(context, userId)

    override fun open(context: Context) = context.startActivity(createUsersIntent(context))

    override fun showUsers(context: Context) = open(context)

    override fun createUsersIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://vk.com/friends")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    override fun selectUsers(launcher: ActivityLauncher, multiSelect: Boolean, showGroups: Boolean, maxCount: Int, title: String?, subtitle: String?,
                             actionText: String?, hint: String?, iconRes: Int?, selectedIds: List<Int>?, excludedIds: List<Int>?, screen: SchemeStat.EventScreen?) {}

    override fun showUserPicker(launcher: ActivityLauncher) {}

    override fun pickUsers(launcher: ActivityLauncher, userIds: List<Int>) {}
}
