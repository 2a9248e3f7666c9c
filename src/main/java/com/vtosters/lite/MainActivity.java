package com.vtosters.lite;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.vk.api.internal.InternalGetUserNotifications;
import com.vk.auth.main.AuthActivity;
import com.vk.common.view.ActionUserNotificationView;
import com.vk.common.view.UserNotificationView;
import com.vk.dto.common.data.UserNotification;
import com.vtosters.lite.auth.VKAccountManager;
import com.vtosters.lite.data.Friends;

import org.json.JSONArray;

import io.reactivex.disposables.Disposable;
import kotlin.Unit;

/**
 * The launcher: without a stored account it opens sign-in, with one it shows the home screen, a
 * list of the screens that nothing else opens, under the first of the user's notification banners.
 */
public class MainActivity extends VKActivity {
    /**
     * Matched in onActivityResult; other codes are left to VKActivity's resulters.
     */
    private static final int REQUEST_AUTH = 1;
    private Disposable bannerRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no account and a saved state, nothing is started. The sign-in screen opened before
        // the recreate is still on top, and its result still comes here.
        if (VKAccountManager.getCurrent().isAuthorized()) {
            showHome();
        } else if (savedInstanceState == null) {
            openAuth();
        }
    }

    private void openAuth() {
        startActivityForResult(new Intent(this, AuthActivity.class), REQUEST_AUTH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first, so registered resulters see this result as well.
        if (requestCode == REQUEST_AUTH) {
            if (VKAccountManager.getCurrent().isAuthorized()) {
                showHome();
            } else {
                // Sign-in came back without an account, so the launcher closes instead of showing
                // an empty screen or reopening sign-in.
                finish();
            }
        }
    }

    private void showHome() {
        setTitle(R.string.start_home);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (HomeEntries.Entry entry : HomeEntries.ENTRIES) {
            Button button = new Button(this);
            button.setText(entry.title);
            // The opener is asked on each tap, so every tap builds a new Navigator.
            button.setOnClickListener(v -> entry.opener.navigator().go(this));
            list.addView(button);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
        // Called after setContentView. The banner goes in at index 0 of the same list, above the
        // entries.
        loadBanner(list);
        // The user's friends are kept at hand for the screens that leave them out or mark them.
        Friends.reload(false);
    }

    /**
     * Shows the first banner above the entries: with a button, the action banner. Hiding it takes
     * it off; without a banner, or when they fail to load, the home screen stays as it is.
     */
    private void loadBanner(LinearLayout list) {
        // Kept so onDestroy can drop the answer if the screen is gone. Errors are swallowed so
        // they never reach RxJava's global handler.
        bannerRequest = new InternalGetUserNotifications(0, "", "", "", "").toUiObservable().subscribe(json -> {
            JSONArray items = json.getJSONObject("response").getJSONArray("items");
            if (items.length() == 0) {
                return;
            }
            // Only the first item is shown; the rest are ignored.
            UserNotification notification = UserNotification.parse(items.getJSONObject(0));
            if (notification.getButtonText() != null) {
                ActionUserNotificationView banner = new ActionUserNotificationView(this);
                banner.setNotification(notification);
                banner.setOnHideCallback(n -> removeBanner(list, banner));
                list.addView(banner, 0);
            } else {
                UserNotificationView banner = new UserNotificationView(this);
                banner.setNotification(notification);
                banner.setOnHideCallback(n -> removeBanner(list, banner));
                list.addView(banner, 0);
            }
        }, error -> {
        });
    }

    /**
     * Returns Unit because the hide callback is a Kotlin function type that Java has to satisfy.
     */
    private static Unit removeBanner(LinearLayout list, android.view.View banner) {
        list.removeView(banner);
        return Unit.INSTANCE;
    }

    @Override
    protected void onDestroy() {
        // Null when showHome never ran, for example when sign-in closed the activity.
        if (bannerRequest != null) {
            bannerRequest.dispose();
        }
        super.onDestroy();
    }
}
