package com.vtosters.lite.data;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.data.VKList;
import com.vk.dto.user.UserProfile;
import com.vtosters.lite.MenuCountersState;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The current user's friends, kept in memory: loaded with friends.get, changed in place as the user
 * adds and removes people, and the counts of friend requests.
 */
public final class Friends {

    /**
     * Direction of friend requests; incoming ones are counted in the menu.
     */
    public enum Request {
        /**
         * This is the only direction; setRequestsCount acts on it alone.
         */
        IN
    }

    private static final ArrayList<UserProfile> friends = new ArrayList<>();
    private static boolean valid;
    private static Disposable loading;

    private Friends() {
    }

    /**
     * Adds the loaded friends to the list.
     */
    public static synchronized void getFriends(List<UserProfile> out) {
        // Copies are appended to out, which is not cleared first.
        out.addAll(friends);
    }

    /**
     * Marks the loaded friends as out of date, so the next reload asks again.
     */
    public static synchronized void invalidate() {
        // The list is kept, so the stale friends are still returned until a reload replaces them.
        valid = false;
    }

    /**
     * Loads the friends when they are out of date, or always with force.
     */
    public static synchronized void reload(boolean force) {
        // A load in flight blocks even a forced reload, so only one request runs at a time.
        if ((valid && !force) || loading != null) {
            return;
        }
        loading = new ApiRequest<VKList<UserProfile>>("friends.get") {
            @Override
            public VKList<UserProfile> parse(JSONObject response) {
                return new VKList<>(response.optJSONObject("response"), UserProfile.PARSER);
            }
        }.param("fields", "photo_100,online,sex,screen_name").toUiObservable().subscribe(list -> {
            synchronized (Friends.class) {
                friends.clear();
                friends.addAll(list);
                valid = true;
                // loading is cleared on both outcomes so a later reload can run. After an error,
                // valid keeps its old value.
                loading = null;
            }
        }, e -> {
            synchronized (Friends.class) {
                loading = null;
            }
        });
    }

    public static synchronized void setRequestsCount(int count, Request type) {
        if (type == Request.IN) {
            MenuCountersState.setFriendRequestsCount(count);
        }
    }

    /**
     * Stores the friend status of a user, as the friend buttons show it.
     */
    public static synchronized void setFriendStatus(int userId, int status) {
        // The loop does not stop at the first match: every entry with that id is updated.
        for (UserProfile profile : friends) {
            if (profile.uid == userId) {
                profile.friendStatus = status;
            }
        }
    }

    /**
     * Relation bits of a user: 1 while they are among the loaded friends.
     */
    public static synchronized int getRelations(int userId) {
        // Only membership is known here, so 1 is the only bit ever set.
        for (UserProfile profile : friends) {
            if (profile.uid == userId) {
                return 1;
            }
        }
        return 0;
    }

    public static synchronized void remove(int userId) {
        // Going backwards keeps the remove from skipping the element after a removed one. Every
        // copy is removed.
        for (int i = friends.size() - 1; i >= 0; i--) {
            if (friends.get(i).uid == userId) {
                friends.remove(i);
            }
        }
    }

    /**
     * Asks whether to remove the user from friends, with the choices of the array; the first choice
     * removes them with friends.delete. The callback gets whether they were removed.
     */
    public static void showRemoveDialog(Context context, int status, int userId, int variantsRes, Function1<Boolean, Unit> callback) {
        // A null context answers false at once and sends no request.
        if (context == null) {
            callback.invoke(false);
            return;
        }
        new AlertDialog.Builder(context)
                .setItems(variantsRes, (dialog, which) -> {
                    // Any choice but the first removes nothing.
                    if (which != 0) {
                        callback.invoke(false);
                        return;
                    }
                    // The cache changes only after the server call succeeds.
                    new ApiRequest<JSONObject>("friends.delete").param("user_id", userId).toUiObservable().subscribe(r -> {
                        remove(userId);
                        callback.invoke(true);
                    }, e -> callback.invoke(false));
                })
                .setOnCancelListener(dialog -> callback.invoke(false))
                .show();
    }
}
