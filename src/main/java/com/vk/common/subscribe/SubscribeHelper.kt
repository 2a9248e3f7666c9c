/*
 * Routes follow and unfollow actions for users and communities: a positive id is a user, and a
 * negative id is a community whose group id is its absolute value. subscribe picks the path. A
 * followed page gets an actions popup whose item runs UnsubscribeAction. An unfollowed community
 * gets a dialog from GroupsBridge. An unfollowed user gets a friends.add request. Leaving a
 * community goes through Groups.leave. Dropping a user goes through Friends.showRemoveDialog,
 * which gets a status that toFriendStatus derives from the current relations. The consumers mark
 * cached groups for reload, or update or remove a cached friend.
 */
package com.vk.common.subscribe

import android.content.Context
import android.view.View
import com.vk.api.base.BooleanApiRequest
import com.vk.bridges.GroupsBridge
import com.vk.core.dialogs.actionspopup.ActionsPopup
import com.vtosters.lite.R
import com.vtosters.lite.data.Friends
import com.vtosters.lite.data.Groups
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

object SubscribeHelper {

    /**
     * Ignores the joined value and marks the groups data for reload in every case.
     */
    object GroupJoinConsumer : Consumer<Boolean> {
        override fun accept(joined: Boolean) {
            Groups.setNeedsReload(true)
        }
    }

    object GroupSubscribeConsumer : Consumer<Boolean> {
        override fun accept(subscribed: Boolean) {
            Groups.setNeedsReload(true)
        }
    }

    /**
     * Converts the relations bitmask with toFriendStatus and stores the result as the friend
     * status of userId.
     */
    class FriendSubscribeConsumer(private val userId: Int) : Consumer<Int> {
        override fun accept(relations: Int) {
            Friends.setFriendStatus(userId, toFriendStatus(relations))
        }
    }

    /**
     * Removes userId from Friends whatever relations value arrives.
     */
    class FriendRemoveConsumer(private val userId: Int) : Consumer<Int> {
        override fun accept(relations: Int) {
            Friends.remove(userId)
        }
    }

    /**
     * Maps every integer to true; TrueIntegerPredicate below behaves the same way.
     */
    object TrueIntegerFilter : Function<Int, Boolean> {
        fun accepts(value: Int) = true
        override fun apply(value: Int) = accepts(value)
    }

    object TrueIntegerPredicate : Function<Int, Boolean> {
        fun accepts(value: Int) = true
        override fun apply(value: Int) = accepts(value)
    }

    /**
     * Bit 1 clear gives base 1 and bit 1 set gives 0; bit 2 adds 4, bit 8 adds 2 and bit 16 adds
     * 0x20. For example, relations 10 (2|8) gives 1|4|2 = 7, relations 17 (1|16) gives 0|0x20 =
     * 32, and relations 0 gives 1.
     */
    fun toFriendStatus(relations: Int): Int {
        var status = if (relations and 1 != 0) 0 else 1
        if (relations and 2 != 0) {
            status = status or 4
        }
        if (relations and 8 != 0) {
            status = status or 2
        }
        return if (relations and 16 != 0) status or 0x20 else status
    }

    /**
     * isMember true shows the dialog from showSubscribeDialogNotMember, and false shows the one
     * from showSubscribeDialog; onResult is handed to the dialog unchanged. subscribe always
     * passes false here, and EventSubscribeAction passes !notSure.
     */
    private fun subscribeToGroup(context: Context, groupId: Int, isMember: Boolean, referer: String?, trackCode: String? = null,
                                 onResult: (Boolean) -> Unit = {}) {
        val alertDialog = if (isMember) GroupsBridge.showSubscribeDialogNotMember(context, groupId, referer, trackCode, onResult)
        else GroupsBridge.showSubscribeDialog(context, groupId, referer, trackCode, onResult)
        alertDialog.show()
    }

    private fun unsubscribeFromGroup(context: Context?, groupId: Int, callback: (Boolean) -> Unit) =
            unsubscribeInBackForGroup(context, groupId, callback)

    /**
     * The remove dialog gets the status converted from the user's current relations and the
     * unsubscribe_variants choices.
     */
    private fun unsubscribeFromUser(context: Context?, userId: Int, callback: (Boolean) -> Unit) = Friends.showRemoveDialog(context,
            toFriendStatus(Friends.getRelations(userId)), userId, R.array.unsubscribe_variants, callback)

    /**
     * The sign of id picks the target: a negative id leaves community -id, and zero or positive
     * drops the user. anchorView only supplies the Context.
     */
    class UnsubscribeAction(private val id: Int, private val anchorView: View, private val onSubscribed: (Boolean) -> Unit)
        : Function0<Unit> {
        override fun invoke() {
            if (id < 0) {
                unsubscribeFromGroup(anchorView.context, -id, onSubscribed)
            } else {
                unsubscribeFromUser(anchorView.context, id, onSubscribed)
            }
        }
    }

    /**
     * Negates id before use, so it expects the negative community id. notSure false asks for the
     * member variant of the dialog.
     */
    class EventSubscribeAction(private val anchorView: View, private val id: Int, private val notSure: Boolean,
                                  private val referer: String?, private val trackCode: String?,
                                  private val onSubscribed: (Boolean) -> Unit)
        : Function0<Unit> {
        override fun invoke() = subscribeToGroup(anchorView.context, -id, !notSure, referer, trackCode,
                onSubscribed)
    }

    /**
     * Leaves community -id; ShowEventDecisionsMenu3 below does exactly the same.
     */
    class ShowEventDecisionsMenu2(private val anchorView: View, private val id: Int, private val onUnsubscribed: (Boolean) -> Unit)
        : Function0<Unit> {
        override fun invoke() {
            unsubscribeFromGroup(anchorView.context, -id, onUnsubscribed)
        }
    }

    class ShowEventDecisionsMenu3(private val anchorView: View, private val id: Int, private val onUnsubscribed: (Boolean) -> Unit)
        : Function0<Unit> {
        override fun invoke() {
            unsubscribeFromGroup(anchorView.context, -id, onUnsubscribed)
        }
    }

    /**
     * The follow button of a page: a user or a community (negative id) that is not followed yet is
     * followed (a community after its join dialog); a followed one gets a menu whose item unfollows
     * it. Each callback runs only when its change was made.
     */
    fun subscribe(view: View, id: Int, isSubscribed: Boolean, referer: String?, trackCode: String?,
                  onSubscribed: (Boolean) -> Unit, onUnsubscribed: (Boolean) -> Unit) {
        // The subscribed flag is checked before the id sign, so a followed community also gets the
        // popup. The popup item only forwards a true result to onUnsubscribed.
        if (isSubscribed) {
            ActionsPopup.Builder(view, true)
                    .addItem(R.string.profile_unsubscribe, UnsubscribeAction(id, view) { if (it) onUnsubscribed(it) })
                    .show(true)
        } else if (id < 0) {
            // isMember is false here, so subscribeToGroup shows the dialog from
            // showSubscribeDialog.
            subscribeToGroup(view.context, -id, false, referer, trackCode) { if (it) onSubscribed(it) }
        } else {
            // The error handler is empty, so a failed request calls neither callback, and a false
            // result is dropped as well.
            BooleanApiRequest("friends.add").param("user_id", id).toUiObservable()
                    .subscribe({ if (it) onSubscribed(it) }, {})
        }
    }

    /**
     * Leaves the community through Groups.leave, which receives friend_remove_progress as its
     * progress text and onResult as its callback.
     */
    fun unsubscribeInBackForGroup(context: Context?, groupId: Int, onResult: (Boolean) -> Unit) =
            Groups.leave(context, R.string.friend_remove_progress, groupId, onResult)
}
