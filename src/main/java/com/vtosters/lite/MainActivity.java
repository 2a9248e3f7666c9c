package com.vtosters.lite;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vtosters.lite.auth.VKAccountManager;

/**
 * The launcher: without a stored account it opens sign-in, with one it shows the home screen, a
 * list of the screens that nothing else opens.
 */
public class MainActivity extends VKActivity {
    private static final int REQUEST_AUTH = 1;
    /**
     * Sign-in is opened by name, so that the start runs while the auth part does not compile yet.
     */
    private static final String AUTH_ACTIVITY = "com.vk.auth.main.AuthActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (VKAccountManager.getCurrent().isAuthorized()) {
            showHome();
        } else if (savedInstanceState == null) {
            openAuth();
        }
    }

    private void openAuth() {
        try {
            startActivityForResult(new Intent(this, Class.forName(AUTH_ACTIVITY)), REQUEST_AUTH);
        } catch (ClassNotFoundException e) {
            TextView text = new TextView(this);
            text.setText(R.string.start_auth_missing);
            setContentView(text);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH) {
            if (VKAccountManager.getCurrent().isAuthorized()) {
                showHome();
            } else {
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
            button.setOnClickListener(v -> entry.opener.navigator().go(this));
            list.addView(button);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
