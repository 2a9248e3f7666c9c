/*
 * Opens BroadcastFriendsFragment inside a NavigationDelegateActivity for one owner id, waits for
 * the widget's text to fill, and compares the sentence it builds for a positive owner id and for a
 * negative one. widgetText polls because the text is set only after an answer from the rule's
 * server reaches the main thread.
 */
package com.vk.cameraui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.BroadcastFriendsFragment;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "friends watching" widget: a user's online friends, or a community's members less the caller, with the total. */
@RunWith(RobolectricTestRunner.class)
public class BroadcastFriendsTest {
    /**
     * signedIn() starts the rule with a caller, so the widget's requests are answered for a
     * signed-in user.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    private String widgetText(int ownerId) throws InterruptedException {
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new BroadcastFriendsFragment.Builder(ownerId).createIntent(RuntimeEnvironment.getApplication())).setup().get();
        TextView text = activity.findViewById(R.id.live_broadcast_friends_text);
        // At most 200 rounds of 20 ms, about 4 seconds. Each round sleeps, then drains the main
        // looper so posted results land. If the text stays empty, an empty string is returned and
        // the assertion fails with it.
        for (int i = 0; i < 200 && text.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return text.getText().toString();
    }

    @Test
    public void showsOnlineFriendsOrCommunityMembers() throws Exception {
        assertEquals("Elena Sorokina watches this story", widgetText(1));
        // A negative owner id gets a different sentence: three names and a count of the rest.
        assertEquals("Boris Kern, Clara Dahl, Dmitri Volkov and 117 more co-hosts", widgetText(-10));
    }
}
