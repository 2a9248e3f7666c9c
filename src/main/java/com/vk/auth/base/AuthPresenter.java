package com.vk.auth.base;

import android.content.Intent;
import android.os.Bundle;

import com.vk.auth.main.AuthStatSender;

/**
 * Lifecycle hooks are forwarded from the hosting screen; onActivityResult returns whether the
 * result was consumed.
 */
public interface AuthPresenter<V extends AuthView> {
    AuthStatSender.Screen getScreen();

    void handleText(String text);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onDestroy();

    void onPause();

    void onResume();

    void restoreState(Bundle bundle);
}
