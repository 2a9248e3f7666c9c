package com.vk.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.vk.api.base.ApiConfig;
import com.vk.dto.common.data.UserNotification;
import com.vtosters.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.State;

@RunWith(RobolectricTestRunner.class)
public class UserNotificationViewTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer(State.load(State.DEFAULT_SEED)).start(0);
        ApiConfig.setApiHost("http://127.0.0.1:" + server.getPort());
        ApiConfig.getManager().a("token-anna", null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void closedBannerIsHiddenOnTheServerAndReported() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionUserNotificationView view = new ActionUserNotificationView(activity);
        activity.setContentView(view);
        List<UserNotification> hidden = new ArrayList<>();
        view.setOnHideCallback(n -> {
            hidden.add(n);
            return kotlin.Unit.INSTANCE;
        });
        UserNotification banner = new UserNotification(1, "Security", null, "Turn on two-factor sign-in", "Turn on", "https://vk.com/settings", null, null);
        view.setNotification(banner);
        assertEquals("Turn on", ((TextView) view.findViewById(R.id.action)).getText().toString());

        view.findViewById(R.id.btn_close).performClick();
        for (int i = 0; i < 100 && hidden.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(hidden.contains(banner));
        assertEquals("decline", server.getState().find("user_notifications", 1).get("hidden_reason").getAsString());
    }
}
