/*
 * Opens the friends catalog in a Robolectric activity and checks it only through the texts of its
 * laid-out window and the server rule's state. Each round of waitFor runs the main looper and then
 * measures and lays out the decor view at a fixed 1080 by 6000 size, because a RecyclerView
 * creates its rows only during layout and find, texts and shows skip views that are not VISIBLE.
 * The single test runs in a strict order: listing and marking the request seen, hiding a
 * suggestion, searching, opening a second activity, then returning to the first one to accept the
 * request. Each step relies on the server state that the earlier steps left.
 */
package com.vk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.vk.catalog2.core.ViewIds;
import com.vk.friends.catalog.FriendsCatalogFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.StandInServerRule;
import com.vtosters.lite.data.Friends;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The friends catalog: the friends, the new request (seen once its row shows, then counted
 * in the old requests card) and the suggestions are listed; the search finds a friend and, under
 * the global search, other people. A suggestion's Hide stops suggesting that person; a request
 * accepted makes the person one of the friends that the app keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsCatalogTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();
    /**
     * The window the helpers search; it is replaced when the catalog is reopened and set back to
     * the first activity later.
     */
    private Activity activity;

    /**
     * Polls up to 250 rounds of 20 ms, about five seconds, and returns without failing on timeout,
     * so each call is followed by an assert of the same condition.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Measuring and laying out each round lets rows added by the last idle be created; the
            // tall fixed height keeps more rows in the window.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 6000);
        }
    }

    /** The shown text view holding exactly this text. */
    private static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares characters with any CharSequence, so spanned text matches too.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // Depth-first, and the first match wins, so with duplicate text the earliest one in child
        // order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects texts in the same depth-first order and with the same visibility rule as find,
     * empty texts included.
     */
    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /**
     * Only whole texts count: shows("2") matches a view whose text is exactly 2, not one reading
     * 12 or 2 new.
     */
    private boolean shows(String text) {
        List<String> all = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), all);
        return all.contains(text);
    }

    /**
     * Reads the viewed flag of the first request from user 3; a missing request gives false, so a
     * wait on it also covers the request not existing.
     */
    private boolean requestSeen() {
        for (JsonElement e : standIn.state().list("friend_requests")) {
            if (e.getAsJsonObject().get("from").getAsInt() == 3) {
                return e.getAsJsonObject().get("viewed").getAsBoolean();
            }
        }
        return false;
    }

    @Test
    public void listsFriendsRequestsAndSuggestionsAndSearches() throws Exception {
        Intent intent = new FriendsCatalogFragment.FriendsCatalogNavigator().createIntent(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        waitFor(() -> shows("Elena Sorokina"));
        assertTrue(shows("Elena Sorokina"));
        // A friend's row offers a gift, not to add her again.
        assertEquals("Send a gift", ((View) find(activity.getWindow().getDecorView(), "Elena Sorokina").getParent().getParent()).findViewById(ViewIds.button).getContentDescription());
        // Clara's request is new until its row shows; then the catalog marks the requests read.
        assertTrue(shows("Clara Dahl"));
        // The flag changes in the server state, so this waits on the server instead of on the
        // window.
        waitFor(this::requestSeen);
        assertTrue(requestSeen());
        assertTrue(shows("Boris Kern"));
        ((View) find(activity.getWindow().getDecorView(), "Boris Kern").getParent().getParent()).findViewById(ViewIds.close_button).performClick();
        waitFor(() -> shows("Suggestion hidden"));
        assertTrue(shows("Suggestion hidden"));

        // The catalog's search field is the view with android.R.id.edit.
        EditText search = activity.findViewById(android.R.id.edit);
        search.requestFocus();
        search.setText("a");
        // Waits for the Global search header that the query with results brings up.
        waitFor(() -> shows("Global search"));
        // Friends first (Elena), then the other people whose names hold the query.
        assertTrue(shows("Elena Sorokina"));
        assertTrue(shows("Clara Dahl"));
        // A query that no name contains must make the Global search section go away.
        search.setText("zzz");
        waitFor(() -> !shows("Global search"));
        assertFalse(shows("Global search"));

        // Reopened, the catalog no longer suggests the one hidden, and Clara's seen request, still
        // pending, is counted with Fedor's in the old requests card.
        Activity first = activity;
        // The second activity, built from the same intent, reads the state changed above, while
        // first keeps the earlier one to return to.
        activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        waitFor(() -> shows("Dmitri Volkov"));
        assertTrue(shows("Dmitri Volkov"));
        assertFalse(shows("Boris Kern"));
        assertTrue(shows("Friend requests"));
        // The count is found as a standalone text equal to 2, one for each pending request, now
        // both seen.
        assertTrue(shows("2"));

        // Accepted in the first catalog's row, Clara is among the friends that the app keeps for the
        // other friends screens (the contacts import offered her as a new friend).
        activity = first;
        activity.onBackPressed();
        waitFor(() -> shows("Clara Dahl"));
        // A while after the tap on Hide, which the tap guard would take this one's double for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((View) find(activity.getWindow().getDecorView(), "Clara Dahl").getParent().getParent()).findViewById(ViewIds.button).performClick();
        // This polls the app's own relation for user 3 and not the server state, and the measure
        // and layout steps keep running while it waits.
        waitFor(() -> Friends.getRelations(3) == 1);
        assertEquals(1, Friends.getRelations(3));
    }
}
