/*
 * Loads up to three people and a total count for an owner id, then hands them to the stored
 * subscriber and, if one is attached, to the view. Subscribing to observeFriends saves the
 * subscriber and starts a load, so setOwnerId must be called before that; a negative id loads
 * community members, and any other id loads the owner's online friends. Each branch writes its
 * results into the shared fields first and reads them back when notifying. The view is updated
 * only on completion.
 */
package com.vk.cameraui.widgets.friends;

import android.content.Intent;

import com.vk.api.base.ApiRequest;
import com.vk.api.friends.FriendsGetOnline;
import com.vk.api.groups.GroupsGetById;
import com.vk.api.groups.GroupsGetMembers;
import com.vk.api.users.UsersGet;
import com.vk.bridges.AuthBridge;
import com.vk.dto.common.data.VKList;
import com.vk.dto.group.Group;
import com.vk.dto.user.UserProfile;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class BroadcastFriendsPresenter implements BroadcastFriends {
    /**
     * All online friend ids from the last user load; only their count is used, as the total.
     */
    private List<Integer> friendIds;
    /**
     * Starts as an empty list so getFriends has a list before any load finishes; later it holds at
     * most three profiles.
     */
    private List<? extends UserProfile> friends;
    private int totalCount;
    private int ownerId;

    /**
     * Only the latest subscriber of observeFriends is kept; each new subscription replaces it.
     */
    private Observer<? super List<? extends UserProfile>> observer;

    /**
     * May be null; isAttached checks this before showFriends is called.
     */
    private BroadcastFriendsView view;

    public BroadcastFriendsPresenter(final BroadcastFriendsView view) {
        this.view = view;
        this.friends = new LinkedList<>();
    }

    @Override
    public Observable<List<UserProfile>> observeFriends() {
        // Each subscription stores its observer and starts a fresh load; the subscriber gets an
        // empty Disposable, and the raw cast lets the wildcard-typed stream be returned as
        // List<UserProfile>.
        return (Observable) new Observable<List<? extends UserProfile>>() {
            @Override
            protected void subscribeActual(Observer<? super List<? extends UserProfile>> observer) {
                observer.onSubscribe(Disposables.empty());
                BroadcastFriendsPresenter.this.setObserver(observer);
                BroadcastFriendsPresenter.this.loadFriends();
            }
        };
    }

    @Override
    public void setOwnerId(final int ownerId) {
        this.ownerId = ownerId;
    }

    private void loadFriends() {
        // A negative owner id stands for a community: its members are shown instead of online friends
        if (getOwnerId() < 0) {
            // Both requests must succeed and are combined once: the group's details and the first
            // page of members, offset 0 and at most 100.
            Observable.zip(new GroupsGetById(-getOwnerId()).toUiObservable(),
                    new GroupsGetMembers(-getOwnerId(), 0, 100, null).toUiObservable(),
                    new BiFunction<Group, VKList<UserProfile>, Boolean>() {
                @Override
                public Boolean apply(Group group, VKList<UserProfile> membersPage) {
                    BroadcastFriendsPresenter.this.setFriends(new LinkedList());
                    Collection<UserProfile> members = new ArrayList<>();
                    Iterator<UserProfile> iterator = membersPage.iterator();
                    while (iterator.hasNext()) {
                        UserProfile userProfile = iterator.next();
                        // The current user is left out
                        if (userProfile.uid != AuthBridge.getInstance().getUid()) {
                            members.add(userProfile);
                        }
                    }
                    // Only the first three remaining members are kept, in page order.
                    BroadcastFriendsPresenter.this.setFriends(CollectionsKt.take(members, 3));
                    BroadcastFriendsPresenter broadcastFriendsPresenter = BroadcastFriendsPresenter.this;
                    // The total is the group's full member count, not the page size; for example,
                    // a group of 250 whose page holds the current user shows three others and a
                    // total of 250.
                    broadcastFriendsPresenter.setTotalCount(group.membersCount);
                    // The Boolean only signals that the fields are filled; onNext reads the
                    // results back from them.
                    return Boolean.valueOf(true);
                }
            }).subscribe(new DisposableObserver<Boolean>() {
                @Override
                public void onError(Throwable error) {
                    // An error from either request goes to the current observer if one is set, and
                    // the view is not updated.
                    Observer observer = BroadcastFriendsPresenter.this.getObserver();
                    if (observer != null) {
                        observer.onError(error);
                    }
                }

                @Override
                public void onNext(Boolean loaded) {
                    Observer observer = BroadcastFriendsPresenter.this.getObserver();
                    if (observer != null) {
                        // Emits the stored, filtered list rather than anything carried by the zip
                        // result.
                        observer.onNext(BroadcastFriendsPresenter.this.getFriends());
                    }
                }

                @Override
                public void onComplete() {
                    Observer observer = BroadcastFriendsPresenter.this.getObserver();
                    if (observer != null) {
                        observer.onComplete();
                    }
                    // The view is updated after the observer completes; a detached view (null)
                    // is skipped.
                    if (BroadcastFriendsPresenter.this.isAttached()) {
                        // The last argument is true here, marking the list as community members.
                        BroadcastFriendsPresenter.this.getView().showFriends(BroadcastFriendsPresenter.this.getFriends(), BroadcastFriendsPresenter.this.getTotalCount(), BroadcastFriendsPresenter.this.getOwnerId() < 0);
                    }
                }
            });
        } else {
            // An owner id of zero or above takes this branch, which first fetches online friend
            // ids.
            new FriendsGetOnline(getOwnerId(), FriendsGetOnline.DEFAULT_MODE).toObservable()
                    .flatMap(new Function<List<Integer>, Observable<? extends List<? extends UserProfile>>>() {
                @Override
                public Observable<? extends List<? extends UserProfile>> apply(List<Integer> list) {
                    BroadcastFriendsPresenter broadcastFriendsPresenter = BroadcastFriendsPresenter.this;
                    // The full id list is kept so the total can count every online friend, while
                    // only the first three are fetched as profiles with three photo sizes.
                    broadcastFriendsPresenter.setFriendIds(list);
                    return new UsersGet(CollectionsKt.toIntArray(CollectionsKt.take(list, 3)), new String[]{"photo_200", "photo_100", "photo_50"}).toUiObservable();
                }
            }).subscribe(new DisposableObserver<List<? extends UserProfile>>() {
                @Override
                public void onError(Throwable error) {
                    Observer observer = BroadcastFriendsPresenter.this.getObserver();
                    if (observer != null) {
                        observer.onError(error);
                    }
                }

                @Override
                public void onNext(List<? extends UserProfile> list) {
                    BroadcastFriendsPresenter.this.setFriends(list);
                    BroadcastFriendsPresenter broadcastFriendsPresenter = BroadcastFriendsPresenter.this;
                    List friendIds = broadcastFriendsPresenter.getFriendIds();
                    // For example, 12 online ids give three profiles and a total of 12; a null id
                    // list counts as 0.
                    broadcastFriendsPresenter.setTotalCount(friendIds != null ? friendIds.size() : 0);
                    Observer observer = BroadcastFriendsPresenter.this.getObserver();
                    if (observer != null) {
                        observer.onNext(list);
                    }
                }

                @Override
                public void onComplete() {
                    Observer observer = BroadcastFriendsPresenter.this.getObserver();
                    if (observer != null) {
                        observer.onComplete();
                    }
                    if (BroadcastFriendsPresenter.this.isAttached()) {
                        // Same view update as the community branch, with false as the last
                        // argument because the owner id is not negative.
                        BroadcastFriendsPresenter.this.getView().showFriends(BroadcastFriendsPresenter.this.getFriends(), BroadcastFriendsPresenter.this.getTotalCount(), BroadcastFriendsPresenter.this.getOwnerId() < 0);
                    }
                }
            });
        }
    }

    /**
     * The anonymous request callbacks above read and write the shared state through these
     * accessors.
     */
    public final void setTotalCount(final int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setObserver(final Observer<? super List<? extends UserProfile>> observer) {
        this.observer = observer;
    }

    public final void setFriendIds(final List<Integer> list) {
        this.friendIds = list;
    }

    public int getOwnerId() {
        return this.ownerId;
    }

    public final void setFriends(final List<? extends UserProfile> list) {
        this.friends = list;
    }

    public final Observer<? super List<? extends UserProfile>> getObserver() {
        return this.observer;
    }

    public final int getTotalCount() {
        return this.totalCount;
    }

    public final List<Integer> getFriendIds() {
        return this.friendIds;
    }

    /**
     * Unchecked cast from the wildcard list type; the stored list is returned as it is.
     */
    public final List<UserProfile> getFriends() {
        return (List<UserProfile>) this.friends;
    }

    @Override
    public BroadcastFriendsView getView() {
        return this.view;
    }

    @Override
    public void setView(BroadcastFriendsView view) {
        this.view = view;
    }

    @Override
    public boolean isAttached() {
        // Passing null to setView detaches the view, which stops later showFriends calls.
        return this.view != null;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Lifecycle callbacks delegate to BroadcastFriendsDefaults, whose chain ends in empty
        // bodies, so the presenter does nothing on these events.
        BroadcastFriendsDefaults.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        BroadcastFriendsDefaults.onDestroy(this);
    }

    @Override
    public void onPause() {
        BroadcastFriendsDefaults.onPause(this);
    }

    @Override
    public void onResume() {
        BroadcastFriendsDefaults.onResume(this);
    }

    @Override
    public void onStart() {
        BroadcastFriendsDefaults.onStart(this);
    }

    @Override
    public void onStop() {
        BroadcastFriendsDefaults.onStop(this);
    }
}
