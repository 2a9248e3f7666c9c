package com.vk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Friend requests (J15): the requests and suggestions are listed; accepting one makes a friend, hiding one drops the suggestion. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsScreenTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();
    private RecyclerView list;

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        }
    }

    private View find(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && name.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private View row(String name) {
        View row = find(name);
        if (row == null) {
            throw new AssertionError(name + " is not listed");
        }
        return row;
    }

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
        assertTrue(standIn.state().list("friendships").toString().contains("{\"a\":1,\"b\":3}"));
        assertEquals(1, standIn.state().list("friend_requests").size());

        row("Boris Kern").findViewById(R.id.negative).performClick();
        waitFor(() -> status("Boris Kern").length() > 0);
        assertEquals("Suggestion hidden", status("Boris Kern"));
        assertEquals(1, standIn.state().list("hidden_suggestions").size());
    }
}
