/*
 * Extends the base presenter contract, bound to a BroadcastFriendsView, with a stream of
 * user-profile lists and a setter for the owner id that decides whose people are loaded.
 */
package com.vk.cameraui.widgets.friends;

import android.content.Intent;

import com.vk.cameraui.i.BasePresenter;
import com.vk.dto.user.UserProfile;

import io.reactivex.Observable;

import java.util.List;

public interface BroadcastFriends extends BasePresenter<BroadcastFriendsView> {

    Observable<List<UserProfile>> observeFriends();

    void setOwnerId(int ownerId);

    /**
     * Forwards each lifecycle callback to the matching BasePresenterDefaults method; since those
     * bodies are empty, an implementation that delegates here does nothing on those events.
     */
    final class BroadcastFriendsDefaults {
        public static void onActivityResult(BroadcastFriends broadcastFriends, int requestCode, int resultCode, Intent intent) {
            BasePresenter.BasePresenterDefaults.onActivityResult(broadcastFriends, requestCode, resultCode, intent);
        }

        public static void onDestroy(BroadcastFriends broadcastFriends) {
            BasePresenter.BasePresenterDefaults.onDestroy(broadcastFriends);
        }

        public static void onPause(BroadcastFriends broadcastFriends) {
            BasePresenter.BasePresenterDefaults.onPause(broadcastFriends);
        }

        public static void onResume(BroadcastFriends broadcastFriends) {
            BasePresenter.BasePresenterDefaults.onResume(broadcastFriends);
        }

        public static void onStart(BroadcastFriends broadcastFriends) {
            BasePresenter.BasePresenterDefaults.onStart(broadcastFriends);
        }

        public static void onStop(BroadcastFriends broadcastFriends) {
            BasePresenter.BasePresenterDefaults.onStop(broadcastFriends);
        }
    }
}
