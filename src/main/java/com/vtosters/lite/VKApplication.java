package com.vtosters.lite;

import android.app.Application;

import com.vk.api.base.ApiConfig;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.models.credentials.UserCredentials;
import com.vtosters.lite.auth.VKAccount;
import com.vtosters.lite.auth.VKAccountManager;

/**
 * Creates the app-wide objects that the screens read from the start.
 */
public class VKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        VKAccountManager.init(this);
        // The messages engine, for the account signed in when it first runs a command.
        ImEngine.setInstance(ImEngine.create(this, () -> ApiConfig.getManager(), () -> {
            VKAccount account = VKAccountManager.getCurrent();
            return new UserCredentials(account.getUid(), account.getAccessToken());
        }));
    }
}
