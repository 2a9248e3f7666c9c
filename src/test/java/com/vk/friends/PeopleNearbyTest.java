/*
 * Grants location permissions before each test, opens the people-nearby screen, gives it one GPS
 * fix through the shadow LocationManager, and then checks the listed rows and the request that Add
 * stores on the server. The overridden waitFor advances the main looper's clock by 20 ms a round
 * instead of only draining it, so work posted with a delay comes due. Rows are found through the
 * inherited find once list points at the screen's recycler view. The extra friendship is added to
 * the server state before the fix is simulated, so the state is complete when the screen asks for
 * the people around.
 */
package com.vk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.vk.friends.recommendations.FriendsSuggestNearbyFragment;
import com.vk.lists.RecyclerPaginatedView;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** People nearby: a location fix lists the people within a kilometre but the user's friends; adding one sends a friend request. */
@RunWith(RobolectricTestRunner.class)
public class PeopleNearbyTest extends FriendListTestBase {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Before
    public void start() throws Exception {
        // Granted before each test so the screen holds both the fine and coarse location
        // permissions from its start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Lets time pass as the start's wait does: the window draws its frames, so the rows are laid out in it. */
    @Override
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about four seconds, and a timeout returns without failing, so
        // the asserts after each wait do the failing.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            // idleFor moves the looper clock forward, so delayed messages come due; plain idle
            // would run only what is due at the current time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void aFixListsThePeopleAroundAndAddingOneSendsARequest() throws Exception {
        Intent intent = new FriendsSuggestNearbyFragment.FriendsNearbyNavigator().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        // list must point at this screen's recycler view before any inherited find call.
        list = ((RecyclerPaginatedView) activity.findViewById(R.id.list)).getRecyclerView();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(59.9345);
        fix.setLongitude(30.3360);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Boris, nearby too, is a friend already: he is not offered again.
        standIn.state().list("friendships").add(JsonParser.parseString("{\"a\":1,\"b\":2}"));
        // Delivers the fix to the listeners registered with the shadow manager, which is where the
        // screen's lookup starts.
        shadowOf(manager).simulateLocation(fix);
        waitFor(() -> find("Dmitri Volkov") != null);
        assertNotNull(find("Dmitri Volkov"));
        // Both must be absent from the rows, and the first is a friend through the friendship
        // added above.
        assertNull(find("Boris Kern"));
        assertNull(find("Fedor Lind"));

        // Add is tapped in the laid-out window; the answer comes on the request's thread.
        find("Dmitri Volkov").findViewById(R.id.positive).performClick();
        waitFor(() -> ((TextView) find("Dmitri Volkov").findViewById(R.id.status)).getText().length() > 0);
        assertEquals("Request sent", ((TextView) find("Dmitri Volkov").findViewById(R.id.status)).getText().toString());
        // The stored request is matched as a JSON prefix, from 1 to 4 followed by more fields, so
        // the stored field order matters.
        assertTrue(standIn.state().list("friend_requests").toString().contains("{\"from\":1,\"to\":4,"));
    }
}
