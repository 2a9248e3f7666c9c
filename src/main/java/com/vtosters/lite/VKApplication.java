package com.vtosters.lite;

import android.app.Application;

import com.vtosters.lite.auth.VKAccountManager;

/**
 * Creates the app-wide objects that the screens read from the start.
 */
public class VKApplication extends Application {
    /**
     * The system property that holds the API host ("host:port"); the start points it at the
     * server stand-in on 127.0.0.1.
     */
    public static final String API_HOST = "vk.api.host";

    @Override
    public void onCreate() {
        super.onCreate();
        VKAccountManager.init(this);
    }
}
