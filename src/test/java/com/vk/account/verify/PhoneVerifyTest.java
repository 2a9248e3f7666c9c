/*
 * Robolectric tests of the phone verification sheet against the rule's local server, run inside a
 * NavigationDelegateActivity opened with the hints navigator. One test seeds an auth session and
 * checks that pressing Later removes it from the server state. The other presses Allow and checks
 * that the permission sheet's text survives an activity recreation. find walks the view tree depth
 * first for a TextView with exactly the given text.
 */
package com.vk.account.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.vk.account.verify.views.PhoneVerifyView;
import com.vk.debug.HintsDebugFragment;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.server.State;

/** The sheet asks to confirm the account's phone; "Later" tells the server, which drops the validation. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void laterCancelsTheValidationOnTheServer() throws Exception {
        // The server state that the test seeds and then reads back.
        State state = standIn.state();
        JsonObject session = new JsonObject();
        // Uses the same sid as the VerifyInfo shown below, so Later's request names this session.
        session.addProperty("sid", "sid-verify");
        session.addProperty("phone", "+79990001122");
        state.list("auth_sessions").add(session);
        Robolectric.buildActivity(NavigationDelegateActivity.class,
                new HintsDebugFragment.HintsNavigator().createIntent(RuntimeEnvironment.getApplication())).setup();

        // The masked number here is the text the sheet must show.
        PhoneVerifyView.Companion.show(new PhoneVerifyManager.VerifyInfo("sid-verify", "+7 *** *** 11 22"));
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(find(sheet, "+7 *** *** 11 22") != null);
        find(sheet, "Later").performClick();
        // Polls at most 100 times, 50 ms apart (about five seconds), running queued main looper
        // tasks each time so that the answer can be handled; it stops early once the session is
        // gone.
        for (int i = 0; i < 100 && state.list("auth_sessions").contains(session); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(false, state.list("auth_sessions").contains(session));
    }

    @Test
    public void thePermissionSheetKeepsItsTextsWhenTheScreenTurns() {
        ActivityController<NavigationDelegateActivity> screen = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new HintsDebugFragment.HintsNavigator().createIntent(RuntimeEnvironment.getApplication())).setup();
        PhoneVerifyView.Companion.show(new PhoneVerifyManager.VerifyInfo("sid-verify", "+7 *** *** 11 22"));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Allow").performClick();
        ShadowLooper.idleMainLooper();
        // recreate destroys and rebuilds the activity as a screen turn would. The looper is idled
        // before and after it so that pending dialog work runs, and then the latest dialog must
        // read Phone access.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Phone access") != null);
    }

    private static View find(View v, String text) {
        // contentEquals compares with any CharSequence, so spanned text matches too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no view in this subtree has the text.
        return null;
    }
}
