/*
 * Lists the home screen's entries in button order, each pairing a title string resource with an
 * Opener. MainActivity walks ENTRIES and adds one button per entry. On a tap it calls navigator()
 * and then go, so every tap builds a new Navigator and reads any argument at that moment. Most
 * openers are constructor or factory references, and three are anonymous Navigator subclasses
 * whose createIntent builds the intent for an activity directly.
 */
package com.vtosters.lite;

import android.content.Context;
import android.content.Intent;
import com.vk.apps.AppsFragment;
import com.vk.avatarpicker.AvatarPickerActivity;
import com.vk.cameraui.builder.CameraBuilder;
import com.vk.stories.CreateStoryActivity;

import com.vk.balance.BalanceFragment;
import com.vk.identity.fragments.IdentityContextFragment;
import com.vk.identity.fragments.IdentityListFragment;
import com.vk.components.ComponentsFragment;
import com.vk.documents.SearchDocumentsListFragment;
import com.vk.documents.DocumentsTypesFragment;
import com.vk.friends.FriendRequestsFragment;
import com.vk.friends.catalog.FriendsCatalogFragment;
import com.vk.friends.recommendations.FriendsRecommendationsFragment;
import com.vk.friends.recommendations.FriendsSuggestNearbyFragment;
import com.vk.debug.HintsDebugFragment;
import com.vk.debug.TogglesFragment;
import com.vk.discover.DiscoverTabFragment;
import com.vk.discover.ThemedFeedToolbarFragment;
import com.vk.feedlikes.d.FavePhotoListFragment;
import com.vk.feedlikes.d.FeedLikesFragment;
import com.vk.feedlikes.d.FeedLikesPhotoFragment;
import com.vk.attachpicker.fragment.AttachDocumentsFragment;
import com.vk.attachpicker.fragment.AttachDocumentsPickerFragment;
import com.vk.attachpicker.fragment.GalleryFragment;
import com.vk.bridges.AuthBridge;
import com.vk.music.catalog.MusicCatalogFragment;
import com.vk.catalog2.groups.CommunitiesCatalogFragment;
import com.vk.catalog2.video.VideoCatalogFragment;
import com.vk.catalog2.stickers.StickersCatalogFragment;
import com.vk.navigation.Navigator;
import com.vk.fave.fragments.FaveTabFragment;

import java.util.Arrays;
import java.util.List;

/**
 * The home screen's entries: each screen that nothing else opens, through its own Navigator. A
 * part's screens join here as the part compiles.
 */
final class HomeEntries {
    /**
     * Has one method, so a lambda or a method reference such as Builder::new fits; it is called on
     * each tap, not when the list is built.
     */
    interface Opener {
        Navigator navigator();
    }

    static final class Entry {
        /**
         * A string resource id, which Button.setText(int) resolves.
         */
        final int title;
        /**
         * Holds a factory rather than a Navigator, so no screen's arguments are built when the
         * class loads.
         */
        final Opener opener;

        Entry(int title, Opener opener) {
            this.title = title;
            this.opener = opener;
        }
    }

    /**
     * Arrays.asList gives a fixed-size list: entries can be replaced but not added or removed at
     * run time, so new screens go into this literal. The list's order is the order of the buttons
     * from the top. The lambdas run at tap time, so the uid entry reads the account that is signed
     * in when tapped.
     */
    static final List<Entry> ENTRIES = Arrays.asList(
            new Entry(R.string.identity_card, IdentityListFragment::navigator),
            new Entry(R.string.balance_title, BalanceFragment::navigator),
            new Entry(R.string.components, ComponentsFragment.ComponentsNavigator::new),
            new Entry(R.string.feature_toggles, TogglesFragment.TogglesNavigator::new),
            new Entry(R.string.debug_hints_title, HintsDebugFragment.HintsNavigator::new),
            // The seeded mini app asks for a phone and an email.
            new Entry(R.string.identity_share, () -> IdentityContextFragment.navigator(7001, Arrays.asList("phone", "email"))),
            new Entry(R.string.picker_gallery, GalleryFragment.Builder::new),
            new Entry(R.string.attach_documents, AttachDocumentsFragment.Builder::new),
            new Entry(R.string.attach_documents_picker, AttachDocumentsPickerFragment.Builder::new),
            new Entry(R.string.discover_label, DiscoverTabFragment.Builder::new),
            new Entry(R.string.discover_themed_feeds, ThemedFeedToolbarFragment.Builder::new),
            new Entry(R.string.feed_likes_title, FeedLikesFragment.Builder::new),
            new Entry(R.string.documents, DocumentsTypesFragment.Builder::new),
            new Entry(R.string.vk_friend_requests_title, FriendRequestsFragment.FriendRequestsBuilder::new),
            // The avatar picker is an activity of its own; it asks for the camera or the gallery.
            new Entry(R.string.avatar_choose, () -> new Navigator(AvatarPickerActivity.class) {
                @Override
                public Intent createIntent(Context context) {
                    // Overrides the intent Navigator would build and targets the activity class
                    // directly.
                    return new Intent(context, AvatarPickerActivity.class);
                }
            }),
            new Entry(R.string.documents_search, SearchDocumentsListFragment.Builder::new),
            new Entry(R.string.friends_suggest_nearby, FriendsSuggestNearbyFragment.FriendsNearbyNavigator::new),
            // A live broadcast's "friends watching" widget, for the user's broadcast and for the seeded community's.
            new Entry(R.string.broadcast_friends_watching, () -> new BroadcastFriendsFragment.Builder(AuthBridge.getInstance().getUid())),
            new Entry(R.string.broadcast_members_watching, () -> new BroadcastFriendsFragment.Builder(-10)),
            new Entry(R.string.fave_title, FaveTabFragment.Builder::new),
            new Entry(R.string.feed_likes_photos_title, FeedLikesPhotoFragment.FeedLikesPhotoNavigator::new),
            new Entry(R.string.photos_like_album, () -> new FavePhotoListFragment.FavePhotoListNavigator().withAlbum()),
            new Entry(R.string.apps_catalog_title, AppsFragment.AppsNavigator::new),
            new Entry(R.string.music_catalog, MusicCatalogFragment.MusicCatalogNavigator::new),
            // The camera is an activity of its own, opened through CameraBuilder with its params.
            new Entry(R.string.camera_open, () -> new Navigator(CreateStoryActivity.class) {
                @Override
                public Intent createIntent(Context context) {
                    // The intent comes from CameraBuilder, not from the CreateStoryActivity class
                    // given to the Navigator constructor, and a new builder is made on each call.
                    return new CameraBuilder("home", "home").toIntent(context);
                }
            }),
            new Entry(R.string.communities_catalog, CommunitiesCatalogFragment.Builder::new),
            new Entry(R.string.video_catalog, VideoCatalogFragment.Builder::new),
            new Entry(R.string.stickers_catalog_title, StickersCatalogFragment.Builder::new),
            new Entry(R.string.friends, FriendsCatalogFragment.FriendsCatalogNavigator::new),
            new Entry(R.string.friends_find, () -> new Navigator(FriendsRecommendationsFragment.class)),
            new Entry(R.string.camera_qr_open, () -> new Navigator(CreateStoryActivity.class) {
                @Override
                public Intent createIntent(Context context) {
                    // Same as the camera entry, with applyQrMode applied before the intent is
                    // made.
                    return new CameraBuilder("home", "home").applyQrMode().toIntent(context);
                }
            })
    );

    /**
     * No instances are made; only ENTRIES and the nested types are used.
     */
    private HomeEntries() {}
}
