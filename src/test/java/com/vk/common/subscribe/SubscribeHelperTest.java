/*
 * Runs SubscribeHelper.INSTANCE.subscribe three times in a row (join group 11, leave it, follow
 * user 2) and checks both the callbacks fired and what the StandInServerRule state holds
 * afterwards. Each step clicks the UI the call opens, then waitFor polls until the expected name
 * appears in calls, so the steps stay strictly ordered.
 */
package com.vk.common.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;

import com.vtosters.lite.StandInServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SubscribeHelperTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();
    private View button;
    /**
     * Callback names in firing order. The final assertion compares the whole list, so a repeated
     * or out-of-turn callback fails the test.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        button = new View(activity);
        activity.setContentView(button);
    }

    @Test
    public void groupIsJoinedThenLeftAndUserIsFollowed() throws Exception {
        // With false as the third argument and the id -11, a confirming AlertDialog opens;
        // clicking its positive button sets is_member of group 11 to 1.
        SubscribeHelper.INSTANCE.subscribe(button, -11, false, null, null, ok -> record("joined"), ok -> record("left"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> calls.contains("joined"));
        assertEquals(1, standIn.state().find("groups", 11).get("is_member").getAsInt());

        // With true, a popup menu opens instead. Its first item leaves the group, so only "left"
        // is recorded and "joined again" never appears.
        SubscribeHelper.INSTANCE.subscribe(button, -11, true, null, null, ok -> record("joined again"), ok -> record("left"));
        PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        waitFor(() -> calls.contains("left"));
        assertEquals(0, standIn.state().find("groups", 11).get("is_member").getAsInt());

        // The positive id 2 needs no click; the state gains a friend request from 1 to 2.
        SubscribeHelper.INSTANCE.subscribe(button, 2, false, null, null, ok -> record("followed"), ok -> record("unfollowed"));
        waitFor(() -> calls.contains("followed"));
        assertTrue(standIn.state().list("friend_requests").toString().contains("{\"from\":1,\"to\":2,"));
        assertEquals("[joined, left, followed]", calls.toString());
    }

    /**
     * Java lambdas handed to Kotlin function types must return kotlin.Unit.
     */
    private kotlin.Unit record(String call) {
        calls.add(call);
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Tries up to 100 times with 50 ms sleeps, about 5 s in all, idling the main looper each round
     * so posted results can run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
