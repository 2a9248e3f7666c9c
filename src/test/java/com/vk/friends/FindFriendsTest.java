package com.vk.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.vk.contacts.ContactsStandIn;
import com.vk.friends.recommendations.FriendsRecommendationsFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vk.navigation.Navigator;
import com.vk.search.fragment.DiscoverSearchFragment;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Finding friends: the hub lists the ways to search, the imports and the people the user may
 * know; importing the address book finds its users (one is then asked to be a friend) and lists
 * the other contacts to invite; Facebook's import signs in to Facebook first.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFriendsTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @After
    public void stop() {
        ContactsStandIn.clear();
    }

    /**
     * Waits up to 250 rounds of 20 ms, about five seconds. After each idle the whole window is
     * measured and laid out 6000 pixels tall, so long lists bind enough rows for find() to reach
     * the ones further down.
     */
    private static void waitFor(Activity activity, BooleanSupplier done) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 6000);
        }
    }

    /** The shown text view holding exactly this text. */
    private static TextView find(View view, String text) {
        // An invisible or gone view ends the search in its branch, so text under a hidden parent
        // is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals compares against any CharSequence, including styled text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void hubThenContactsImportFindsUsersAndInvites() throws Exception {
        ContactsStandIn.add("Boris", "+100 200");
        ContactsStandIn.add("Zoe", "+100900");
        Intent intent = new Navigator(FriendsRecommendationsFragment.class).createIntent(RuntimeEnvironment.getApplication());
        Activity hub = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        waitFor(hub, () -> find(hub, "People you may know") != null);
        assertNotNull(find(hub, "Search by phone number"));
        assertNotNull(find(hub, "Boris Kern"));

        // With no Facebook session, Facebook's import opens the SDK's login first.
        ((View) find(hub, "Facebook").getParent()).performClick();
        // Each label's parent is the clickable row. Without a session the login is started for a
        // result, so it is read from the for-result queue rather than the plain one.
        assertEquals(FacebookActivity.class.getName(), shadowOf(hub).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ((View) find(hub, "Contacts").getParent()).performClick();
        // Robolectric only records the started intent, so the contacts screen is built from it by
        // hand.
        Intent next = shadowOf(hub).getNextStartedActivity();
        Activity imported = Robolectric.buildActivity(NavigationDelegateActivity.class, next).setup().get();
        waitFor(imported, () -> find(imported, "Zoe") != null);
        assertNotNull(find(imported, "Zoe"));

        ((View) find(imported, "Boris Kern").getParent()).findViewById(R.id.positive).performClick();
        waitFor(imported, () -> {
            synchronized (standIn.state()) {
                return standIn.state().list("friend_requests").toString().contains("{\"from\":1,\"to\":2");
            }
        });
        assertTrue(standIn.state().list("friend_requests").toString().contains("{\"from\":1,\"to\":2"));
    }

    /**
     * From the home screen, which loads the user's friends, a contact who is a friend already is not offered again;
     * before it, Facebook's web login, which the device can't reach, ends in the error toast back on the hub.
     */
    @Test
    public void aFriendAmongTheContactsIsNotOfferedAgain() throws Exception {
        // The contact is saved under a short name but with the friend's email, so any match has to
        // come from the email.
        ContactsStandIn.add("Eli", "elena@example.org");
        ContactsStandIn.add("Zoe", "+100900");
        String out = standIn.start("wait 1000", "tap Find friends", "wait 1000", "tap Facebook", "tap Contacts", "wait 1500");
        // The error toast's line must come right before the Facebook step's header, which reports
        // the hub's activity again.
        assertTrue(out, out.contains("(toast: Something went wrong)\n== tap Facebook -> NavigationDelegateActivity"));
        String shown = out.substring(out.lastIndexOf("== wait 1500"));
        assertTrue(shown, shown.contains("Zoe"));
        // The friend's full profile name would appear only if that contact had been offered.
        assertFalse(shown, shown.contains("Elena Sorokina"));
    }

    /** The search by name: a reply that comes after the field was cleared does not fill the list again. */
    @Test
    public void aLateReplyForClearedSearchTextIsNotShown() throws Exception {
        Intent intent = new DiscoverSearchFragment.Builder().friendsSearch().createIntent(RuntimeEnvironment.getApplication());
        Activity search = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        EditText query = search.findViewById(R.id.query);
        query.setText("Boris");
        waitFor(search, () -> find(search, "Boris Kern") != null);
        assertNotNull(find(search, "Boris Kern"));

        // A new query is sent and the field is cleared at once, so that query's reply arrives
        // after the clearing.
        query.setText("Kern");
        query.setText("");
        waitFor(search, () -> find(search, "Boris Kern") == null);
        // This second wait gives a late reply about five seconds to fill the list again, and the
        // result must still be absent afterwards.
        waitFor(search, () -> find(search, "Boris Kern") != null);
        assertNull(find(search, "Boris Kern"));
    }
}
