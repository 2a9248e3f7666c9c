/*
 * Drives the friend requests screen in a Robolectric activity for a signed-in user and checks both
 * the rows and the server rule's stored lists. The test opens the screen's intent and sets the
 * inherited list to the screen's recycler view before any find call. It then taps a row's positive
 * and negative buttons, and each tap is followed by waitFor so the answer reaches the main thread
 * before the asserts run.
 */
package com.vk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Friend requests: the requests and suggestions are listed; accepting one makes a friend, hiding one drops the suggestion. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsScreenTest extends FriendListTestBase {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    /**
     * Fails with the missing name instead of returning null, so a bare call such as row(...) on
     * its own line acts as an assertion that the row is listed.
     */
    private View row(String name) {
        View row = find(name);
        if (row == null) {
            throw new AssertionError(name + " is not listed");
        }
        return row;
    }

    /**
     * Returns an empty string while the row is absent, so a waitFor on its length keeps polling
     * instead of throwing; the cast assumes every listed row has a TextView with id status.
     */
    private String status(String name) {
        View row = find(name);
        return row == null ? "" : ((TextView) row.findViewById(R.id.status)).getText().toString();
    }

    @Test
    public void acceptingARequestMakesAFriendAndHidingASuggestionDropsIt() throws Exception {
        Intent intent = new FriendRequestsFragment.FriendRequestsBuilder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        list = ((com.vk.lists.RecyclerPaginatedView) activity.findViewById(R.id.recycler_view)).getRecyclerView();
        waitFor(() -> find("Boris Kern") != null);
        // The new request (Clara), the seen one (Fedor) and a suggestion (Boris), under two headers.
        row("Fedor Lind");
        row("Boris Kern");

        row("Clara Dahl").findViewById(R.id.positive).performClick();
        waitFor(() -> status("Clara Dahl").length() > 0);
        assertEquals("Request accepted", status("Clara Dahl"));
        // The friendship is matched as exact serialized text with a before b, 1 then 3, so the
        // stored key order and id order must match.
        assertTrue(standIn.state().list("friendships").toString().contains("{\"a\":1,\"b\":3}"));
        // After accepting, only one request is left in the server state.
        assertEquals(1, standIn.state().list("friend_requests").size());

        row("Boris Kern").findViewById(R.id.negative).performClick();
        waitFor(() -> status("Boris Kern").length() > 0);
        assertEquals("Suggestion hidden", status("Boris Kern"));
        // Hiding the suggestion stores exactly one entry in hidden_suggestions.
        assertEquals(1, standIn.state().list("hidden_suggestions").size());
    }
}
