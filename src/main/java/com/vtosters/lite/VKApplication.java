package com.vtosters.lite;

import android.app.Application;

import com.vtosters.lite.auth.VKAccountManager;

/**
 * Creates the app-wide objects that the screens read from the start.
 */
public class VKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VKAccountManager.init(this);
    }
}
