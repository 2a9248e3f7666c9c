/*
 * Caches the ids of communities the current user administers, loaded from groups.get with the
 * admin filter, and leaves communities while keeping that cache in step. isGroupAdmin is the only
 * loader: it starts at most one request at a time and answers at once from the set as it stands,
 * which stays empty until the first load lands. leave removes the id on success and marks the
 * cache stale. All of this state is static and guarded by the class lock.
 */
package com.vtosters.lite.data;

import android.app.ProgressDialog;
import android.content.Context;

import com.vk.api.base.ApiRequest;
import com.vk.api.groups.GroupsLeave;
import com.vk.dto.common.data.VKList;
import com.vk.dto.group.Group;
import com.vtosters.lite.auth.VKAccountManager;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The current user's communities: which ones they manage, and leaving one.
 */
public final class Groups {

    private static final Set<Integer> adminGroups = new HashSet<>();
    /**
     * Starts true so the first isGroupAdmin call loads.
     */
    private static boolean needsReload = true;
    private static Disposable loading;

    private Groups() {
    }

    /**
     * Marks the cached communities as out of date; the next question loads them again.
     */
    public static synchronized void setNeedsReload(boolean value) {
        needsReload = value;
    }

    /**
     * Whether the user manages the community, as far as loaded; an out-of-date cache starts a load and
     * answers from what it holds.
     */
    public static synchronized boolean isGroupAdmin(int groupId) {
        if (needsReload && loading == null) {
            // Cleared together with setting loading, so further calls while the request runs start
            // nothing new.
            needsReload = false;
            loading = new ApiRequest<VKList<Group>>("groups.get") {
                @Override
                public VKList<Group> parse(JSONObject response) {
                    return new VKList<>(response.optJSONObject("response"), Group.PARSER);
                }
            }.param("user_id", VKAccountManager.getCurrent().getUid()).param("filter", "admin").param("extended", 1)
                    .toUiObservable()
                    .subscribe(groups -> {
                        synchronized (Groups.class) {
                            adminGroups.clear();
                            for (Group group : groups) {
                                // Stored as positive ids, so a community parsed as -15 or 15 is
                                // found by isGroupAdmin(15).
                                adminGroups.add(Math.abs(group.id));
                            }
                            loading = null;
                        }
                    }, e -> {
                        synchronized (Groups.class) {
                            // A failed load marks the cache stale again, so the next question
                            // retries.
                            needsReload = true;
                            loading = null;
                        }
                    });
        }
        // Answered synchronously, before any load started just above can finish.
        return adminGroups.contains(groupId);
    }

    /**
     * Leaves the community with a progress dialog; onResult gets whether it worked.
     */
    public static void leave(Context context, int progressRes, int groupId, Function1<Boolean, Unit> onResult) {
        ProgressDialog progress = null;
        if (context != null) {
            progress = new ProgressDialog(context);
            progress.setMessage(context.getString(progressRes));
            progress.setCancelable(false);
            progress.show();
        }
        // A final copy for the lambdas below, which cannot use the reassigned progress.
        ProgressDialog shown = progress;
        new GroupsLeave(groupId).toUiObservable().subscribe(ok -> {
            if (shown != null) {
                shown.dismiss();
            }
            if (ok) {
                synchronized (Groups.class) {
                    adminGroups.remove(groupId);
                }
                // The id is dropped at once, and the whole set is reloaded on the next question.
                setNeedsReload(true);
            }
            onResult.invoke(ok);
        }, e -> {
            if (shown != null) {
                shown.dismiss();
            }
            onResult.invoke(false);
        });
    }
}
