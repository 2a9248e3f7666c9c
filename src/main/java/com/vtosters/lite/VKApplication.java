package com.vtosters.lite;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.vk.api.base.ApiConfig;
import com.vk.api.base.persistent.PersistentRequestManager;
import com.vk.api.internal.utils.NetworkBroadcastReceiver;
import com.vk.bridges.AuthBridge;
import com.vk.core.util.AppContextHolder;
import com.vtosters.lite.auth.AccountAuthBridge;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.models.credentials.UserCredentials;
import com.vtosters.lite.auth.VKAccount;
import com.vtosters.lite.auth.VKAccountManager;

/**
 * Creates the app-wide objects that the screens read from the start: the app context, the stored
 * account, the bridge to it, and the API client signed with its token.
 */
public class VKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.INSTANCE.setAppContext(this);
        // Images load through Fresco's Java pipeline.
        Fresco.initialize(this, null, null, false);
        VKAccountManager.init(this);
        // The image views draw through Fresco's pipeline, in Java alone.
        Fresco.initialize(this, null, null, false);
        AuthBridge.setInstance(new AccountAuthBridge());
        ApiConfig.config = new ApiConfig.Callback() {
            @Override
            public int getUserId() {
                return VKAccountManager.getCurrent().getUid();
            }
        };
        VKAccountManager.applyCredentials();
        // Requests wait for the network through this receiver; the persistent queue is sent once
        // connected.
        NetworkBroadcastReceiver.INSTANCE.register(this);
        PersistentRequestManager.INSTANCE.register(this, NetworkBroadcastReceiver.INSTANCE::isConnected);
        // The messages engine, for the account signed in when it first runs a command.
        ImEngine.setInstance(ImEngine.create(this, () -> ApiConfig.getManager(), () -> {
            VKAccount account = VKAccountManager.getCurrent();
            return new UserCredentials(account.getUid(), account.getAccessToken());
        }));
    }
}
