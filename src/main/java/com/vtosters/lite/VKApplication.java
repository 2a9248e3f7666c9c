/*
 * Runs once per process and wires global singletons in a fixed order: the app context and state
 * tracker, images, the Rx error handler, account storage, the bridges, the API user id and
 * credentials, HTTP, the network and persistent queue, sign-in and messages. Later steps read what
 * earlier ones set. For example, the ApiConfig callback and the engine's credentials both read
 * VKAccountManager, which must be initialised first. Each bridge is stored as a global instance
 * that other modules look it up from.
 */
package com.vtosters.lite;

import com.vk.common.AppStateTracker;
import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.vk.api.base.ApiConfig;
import com.vk.api.base.persistent.PersistentRequestManager;
import com.vk.api.internal.HttpRequestExecutorHelper;
import com.vk.api.internal.utils.NetworkBroadcastReceiver;
import com.vk.auth.DefaultSignUpModel;
import com.vk.auth.DefaultUsersStore;
import com.vk.auth.internal.AuthLibBridge;
import com.vk.auth.main.AuthLib;
import com.vk.auth.main.TrustedHashProvider;
import com.vk.bridges.AudioBridge;
import com.vk.bridges.AuthBridge;
import com.vk.bridges.FriendsBridge;
import com.vk.bridges.ImageViewerProviderKt;
import com.vk.bridges.LinksBridgeProviderKt;
import com.vk.bridges.SharingBridgeKt;
import com.vk.bridges.UsersBridgeProviderKt;
import com.vk.bridges.VideoBridgeKt;
import com.vk.stickers.bridge.StickersBridgeProvider;
import com.vtosters.lite.bridges.AppAudioBridge;
import com.vtosters.lite.bridges.AppFriendsBridge;
import com.vtosters.lite.bridges.AppImageViewer;
import com.vtosters.lite.bridges.AppSharingBridge;
import com.vtosters.lite.bridges.AppStickersBridge;
import com.vtosters.lite.bridges.AppUsersBridge;
import com.vtosters.lite.bridges.AppVideoBridge;
import com.vk.core.util.AppContextHolder;
import com.vk.core.network.ServerTimeInterceptor;
import com.vk.core.network.TimeProvider;
import com.vk.httpexecutor.api.k.CookieInterceptor;
import com.vk.httpexecutor.okhttp.OkHttpRequestExecutor;
import com.vtosters.lite.auth.AccountAuthBridge;
import com.vtosters.lite.auth.AccountAuthCallback;
import com.vk.im.engine.ImEngine;
import com.vk.im.engine.models.credentials.UserCredentials;
import com.vtosters.lite.auth.VKAccount;
import com.vtosters.lite.auth.VKAccountManager;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Creates the app-wide objects that the screens read from the start: the app context, the stored
 * account, the bridge to it, the API client signed with its token, and the sign-in library's
 * model (the app's client, with no client id and the app secret setting), which stores the account
 * that signs in.
 */
public class VKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.INSTANCE.setAppContext(this);
        AppStateTracker.init(this);
        // Images load through Fresco's Java pipeline: its memory in Java buffers, decoded by the platform.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
        // The Facebook SDK starts with the app id that the manifest names, as its start-up provider does on a device.
        FacebookSdk.sdkInitialize(this);
        // A request that fails after its screen stopped listening (interrupted by ApiManager, or refused) has
        // no one to hear it: that is no fault of the app's. Any other error nobody handles still stops it.
        RxJavaPlugins.setErrorHandler(e -> {
            // Only the outer exception is checked: an UndeliverableException is dropped whatever
            // it wraps. Anything else goes to the thread's uncaught handler, as if nobody had
            // caught it.
            if (!(e instanceof UndeliverableException)) {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
        });
        // Must come before any getCurrent call; otherwise the account is built with null
        // preferences. init also drops any account already cached.
        VKAccountManager.init(this);
        AuthBridge.setInstance(new AccountAuthBridge());
        LinksBridgeProviderKt.setLinksBridge(new AppLinksBridge());
        UsersBridgeProviderKt.setUsersBridge(new AppUsersBridge());
        VideoBridgeKt.setVideoBridge(new AppVideoBridge());
        SharingBridgeKt.setSharingBridge(new AppSharingBridge());
        ImageViewerProviderKt.setImageViewer(new AppImageViewer());
        AudioBridge.INSTANCE.setInstance(new AppAudioBridge());
        FriendsBridge.INSTANCE.setInstance(new AppFriendsBridge());
        // One AppStickersBridge object serves both as the stickers bridge and as its billing.
        AppStickersBridge stickers = new AppStickersBridge();
        StickersBridgeProvider.INSTANCE.setStickersBridge(stickers);
        StickersBridgeProvider.INSTANCE.setBilling(stickers);
        // The user id is read from the current account on every call, not cached here.
        ApiConfig.config = new ApiConfig.Callback() {
            @Override
            public int getUserId() {
                return VKAccountManager.getCurrent().getUid();
            }
        };
        // Runs after the ApiConfig callback is set; whether a token is applied depends on the API
        // host being set by now.
        VKAccountManager.applyCredentials();
        // API methods go through the app's HTTP executor, which keeps the cookies that hosts set.
        OkHttpRequestExecutor httpExecutor = new OkHttpRequestExecutor(this, 30000L, 30000L, 30000L, 64, 5, true, true, false, null);
        // Both interceptors are added before the executor is handed to HttpRequestExecutorHelper,
        // so every request it runs passes through them.
        httpExecutor.addInterceptor(new CookieInterceptor(null));
        // The server's time, from each answer's Date, corrects the device's clock (TimeProvider).
        TimeProvider.INSTANCE.init(this);
        httpExecutor.addInterceptor(new ServerTimeInterceptor());
        // The middle provider returns this executor; the first and last always give the same
        // constant flag.
        HttpRequestExecutorHelper.INSTANCE.setProviders(() -> true, () -> httpExecutor, () -> false);
        // Requests wait for the network through this receiver; the persistent queue is sent once
        // connected.
        NetworkBroadcastReceiver.INSTANCE.register(this);
        // The persistent manager asks the receiver whether there is a connection, which is why the
        // receiver is registered just before it.
        PersistentRequestManager.INSTANCE.register(this, NetworkBroadcastReceiver.INSTANCE::isConnected);
        // The same model and store go to AuthLibBridge and to AccountAuthCallback, so both work on
        // one instance of each.
        DefaultSignUpModel signUpModel = new DefaultSignUpModel(this, 0, ApiConfig.appSecret);
        DefaultUsersStore usersStore = new DefaultUsersStore();
        AuthLibBridge.INSTANCE.setSignUpModel(signUpModel);
        AuthLibBridge.INSTANCE.setUsersStore(usersStore);
        AuthLibBridge.INSTANCE.setTrustedHashProvider(TrustedHashProvider.COMPANION.getDefault());
        AuthLib.INSTANCE.addCallback(new AccountAuthCallback(this, signUpModel, usersStore));
        // The messages engine, for the account signed in when it first runs a command.
        ImEngine.setInstance(ImEngine.create(this, () -> ApiConfig.getManager(), () -> {
            VKAccount account = VKAccountManager.getCurrent();
            return new UserCredentials(account.getUid(), account.getAccessToken());
        }));
    }
}
