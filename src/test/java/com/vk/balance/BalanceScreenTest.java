/*
 * Starts NavigationDelegateActivity with the intent that BalanceFragment's navigator builds, lets
 * the screen load through settle, and reads everything it shows through text. find then locates
 * the page tab by its label and clicks it. The second reading must hold both cards and no longer
 * contain the balance.
 */
package com.vk.balance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The balance screen opens on the wallet's balance, and its other page lists the cards. */
@RunWith(RobolectricTestRunner.class)
public class BalanceScreenTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void showsTheBalanceThenTheCardsPage() throws Exception {
        Activity screen = Robolectric.buildActivity(NavigationDelegateActivity.class,
                BalanceFragment.navigator().createIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle();
        String shown = text(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("1250 RUB"));

        find(screen.getWindow().getDecorView(), "Cards").performClick();
        settle();
        shown = text(screen.getWindow().getDecorView());
        // text also reads hidden TextViews, so a missing "1250" means the balance text has left
        // the view tree, not merely been hidden.
        assertTrue(shown, shown.contains("Visa *4242") && shown.contains("Mastercard *5151") && !shown.contains("1250"));
    }

    /**
     * Twenty rounds, each a 50 ms real sleep for background loading plus 50 ms of main-looper time
     * for posted and delayed work: about one second of each.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Returns the first TextView, depth-first, whose text equals the string, or null if there is
     * none, in which case the performClick above throws.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(View view) {
        // Takes each TextView's text plus a newline, then its children's text in order, reading
        // the whole tree regardless of visibility.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
