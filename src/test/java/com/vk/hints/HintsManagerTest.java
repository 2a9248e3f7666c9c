/*
 * Checks the tip that HintsManager.TipHintBuilder shows for one hint id. The hint must be fetched
 * from the server and committed to the account first. showById then opens a dialog, after which
 * the id is gone locally at once and from the server after a delay. A second test checks that a
 * modal tip is still showing after six seconds of looper time.
 */
package com.vk.hints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.api.account.AccountGetHelpHints;
import com.vk.api.account.AccountShowHelpHint;
import com.vk.debug.HintsDebugFragment;
import com.vk.dto.hints.Hints;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.auth.VKAccountManager;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A one-time tip shows the hint the server offered, once: it leaves the account and the server hides it. */
@RunWith(RobolectricTestRunner.class)
public class HintsManagerTest {
    /**
     * Signs in before each test; the account requests and VKAccountManager edits below run as that
     * user.
     */
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    @Test
    public void tipShowsTheHintOnceAndTheServerHidesIt() throws Exception {
        // Requested before the fetch so the hints fetched next include this id, and committing
        // them lets HintsManager find it.
        new AccountShowHelpHint("qr:builder").toObservable().blockingFirst();
        Hints offered = new AccountGetHelpHints().toObservable().blockingFirst();
        VKAccountManager.edit().setHints(offered).commit();
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new HintsDebugFragment.HintsNavigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();

        // showById returns non-null only when it showed a tip, and the dialog is then the latest
        // one Robolectric recorded.
        assertNotNull(new HintsManager.TipHintBuilder("qr:builder", new Rect(10, 10, 60, 40)).showById(activity));
        Dialog tip = ShadowDialog.getLatestDialog();
        // Only shown, non-empty texts are collected, each followed by a newline, so two lines of
        // text end in two newlines.
        assertEquals("Your QR code\nShare your page with a code\n", texts(tip.getWindow().getDecorView()));

        // Showing the tip removes the id from the local hints, so a second showById finds nothing
        // and returns null.
        assertNull(HintsManager.Companion.findHint("qr:builder"));
        assertNull(new HintsManager.TipHintBuilder("qr:builder", new Rect(10, 10, 60, 40)).showById(activity));
        Hints onServer = new AccountGetHelpHints().toObservable().blockingFirst();
        // The server drops the hint later, so it is refetched up to 100 times, 50 ms apart, with
        // the main looper idled between tries, until the id is gone.
        for (int i = 0; i < 100 && onServer.findById("qr:builder") != null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            onServer = new AccountGetHelpHints().toObservable().blockingFirst();
        }
        assertNull(onServer.findById("qr:builder"));
    }

    @Test
    public void modalTipStaysUntilTapped() throws Exception {
        new AccountShowHelpHint("qr:builder").toObservable().blockingFirst();
        VKAccountManager.edit().setHints(new AccountGetHelpHints().toObservable().blockingFirst()).commit();
        Activity activity = Robolectric.buildActivity(NavigationDelegateActivity.class,
                new HintsDebugFragment.HintsNavigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();

        new HintsManager.TipHintBuilder("qr:builder", new Rect(10, 10, 60, 40)).setModal().showById(activity);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Advances the main looper's clock by 6 s, running any callbacks posted with delays in
        // that span; the modal tip must still be showing afterwards.
        ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(tip.isShowing());
    }

    /**
     * Collects texts depth-first; a TextView adds its text only when shown and non-empty, and any
     * other view adds only its children's texts.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            return v.isShown() && text.length() > 0 ? text + "\n" : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }
}
