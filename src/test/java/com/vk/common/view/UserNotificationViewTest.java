/*
 * Shows a UserNotification in ActionUserNotificationView, then taps its close button. It checks
 * that the hide callback receives that same banner and that the server stored "decline" as the
 * hide reason for notification 1.
 */
package com.vk.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.vk.dto.common.data.UserNotification;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserNotificationViewTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule();

    @Test
    public void closedBannerIsHiddenOnTheServerAndReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUserNotificationView view = new ActionUserNotificationView(activity);
        activity.setContentView(view);
        List<UserNotification> hidden = new ArrayList<>();
        // The callback returns kotlin.Unit because it implements a Kotlin function type.
        view.setOnHideCallback(n -> {
            hidden.add(n);
            return kotlin.Unit.INSTANCE;
        });
        // Id 1 is the row later looked up in user_notifications; "Turn on" is the button text
        // asserted next.
        UserNotification banner = new UserNotification(1, "Security", null, "Turn on two-factor sign-in", "Turn on", "https://vk.com/settings", null, null);
        view.setNotification(banner);
        assertEquals("Turn on", ((TextView) view.findViewById(R.id.action)).getText().toString());

        view.findViewById(R.id.btn_close).performClick();
        // The hide is reported asynchronously, so this polls for up to 100 × 50 ms while draining
        // the main looper.
        for (int i = 0; i < 100 && hidden.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(hidden.contains(banner));
        // The close button records the reason "decline" on the server, not only a local hide.
        assertEquals("decline", standIn.state().find("user_notifications", 1).get("hidden_reason").getAsString());
    }
}
