/*
 * Opens the liked-posts screen in a Robolectric activity signed in through the server rule, then
 * checks what it lists and how it reacts. Both tests take the activity's first fragment and poll
 * the adapter's post texts with waitFor, which drains the main looper between sleeps. The first
 * test reads the photo strip beside the "Liked photos" title and then switches the filter. The
 * second long-presses the first row, picks the first dialog item, and waits until the post leaves
 * both the list and the rule state's feed_likes list.
 */
package com.vk.feedlikes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.vk.dto.photo.Photo;
import com.vk.feedlikes.c.PhotosLikeAdapter;

import com.vk.feedlikes.d.FeedLikesFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.ui.posts.PostDisplayItem;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The liked posts feed lists the user's liked posts, newest first, under the row of liked photos; the Photos filter
 * shows the photos and no posts; a post's Unlike takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedLikesFragmentTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Test
    public void likedPostsAndPhotosAreListedAndThePhotosFilterShowsNoPosts() throws Exception {
        Activity activity = open();
        FeedLikesFragment fragment = fragment(activity);
        View root = activity.findViewById(android.R.id.content);
        // Loading is asynchronous, so the texts are polled until the first page lands, and only
        // then is the exact order asserted.
        waitFor(() -> !texts(fragment).isEmpty());
        assertEquals(Arrays.asList("Tickets are sold out", "The club meets on Saturday"), texts(fragment));
        View photosTitle = find(root, "Liked photos");
        assertEquals(View.VISIBLE, ((View) photosTitle.getParent()).getVisibility());
        // The strip is taken as the second child of the title's parent, so this relies on that
        // layout order.
        RecyclerView strip = (RecyclerView) ((ViewGroup) photosTitle.getParent()).getChildAt(1);
        List<Integer> ids = new ArrayList<>();
        for (Photo photo : ((PhotosLikeAdapter) strip.getAdapter()).getList()) {
            ids.add(photo.id);
        }
        assertEquals(Arrays.asList(503, 502, 501), ids);

        find(root, "Photos").performClick();
        waitFor(() -> texts(fragment).isEmpty());
        // With photos shown, the placeholder keeps its title hidden.
        View title = find(root, "You have not liked anything yet");
        // The title may never have been inflated, so a null lookup also counts as hidden.
        assertTrue(title == null || !title.isShown());
        assertEquals(View.VISIBLE, ((View) photosTitle.getParent()).getVisibility());
    }

    @Test
    public void unlikeTakesThePostOutOfTheLikedPosts() throws Exception {
        Activity activity = open();
        FeedLikesFragment fragment = fragment(activity);
        waitFor(() -> texts(fragment).size() == 2);
        RecyclerView list = fragment.getRecyclerView();
        // RecyclerView creates row views only on layout, so the list is measured and laid out by
        // hand before row 0 is pressed.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Clicking the dialog's first item must leave only the second post in the list.
        waitFor(() -> texts(fragment).equals(Arrays.asList("The club meets on Saturday")));
        waitFor(() -> {
            // The rule's state is locked while its feed_likes list is scanned; a missing id 7
            // means the unlike reached it.
            synchronized (standIn.state()) {
                for (JsonElement e : standIn.state().list("feed_likes")) {
                    if (e.getAsJsonObject().get("id").getAsInt() == 7) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    private static Activity open() {
        // setup() takes the activity through create, start and resume, so the fragment is in the
        // manager by the time fragment() reads it.
        return Robolectric.buildActivity(NavigationDelegateActivity.class,
                new FeedLikesFragment.Builder().createIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    private static FeedLikesFragment fragment(Activity activity) {
        return (FeedLikesFragment) ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(0);
    }

    private static List<String> texts(FeedLikesFragment fragment) {
        List<String> texts = new ArrayList<>();
        for (PostDisplayItem item : fragment.getAdapter().getList()) {
            texts.add(String.valueOf(item.getText()));
        }
        return texts;
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 100 tries of 50 ms, about five seconds; the final assert then fails on a condition
        // that is still false.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        org.junit.Assert.assertTrue(condition.getAsBoolean());
    }

    private static View find(View v, String text) {
        // contentEquals compares the characters, so spanned text matches too; the search is
        // depth-first and returns the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
