package com.vtosters.lite.auth;

import android.content.Context;

import com.vk.auth.api.commands.GetExchangeLoginDataCommand;
import com.vk.auth.api.models.AuthResult;
import com.vk.auth.main.AuthCallback;
import com.vk.auth.main.SignUpModel;
import com.vk.auth.main.UsersStore;

import io.reactivex.schedulers.Schedulers;

/**
 * The app's side of a sign-in: the account signed in is stored on the device (so the API client
 * signs its calls with it), and kept in the list of saved accounts for a quick sign-in later.
 */
public final class AccountAuthCallback implements AuthCallback {
    private final Context context;
    private final SignUpModel model;
    private final UsersStore usersStore;

    public AccountAuthCallback(Context context, SignUpModel model, UsersStore usersStore) {
        // Keeps the application context, so holding this callback does not hold an activity.
        this.context = context.getApplicationContext();
        this.model = model;
        this.usersStore = usersStore;
    }

    @Override
    public void onSuccess(AuthResult result) {
        // The account is stored, with no name, before the exchange call, so the sign-in stands
        // even if that call fails.
        VKAccountManager.edit().setUser(result.getUid(), result.getAccessToken(), null).commit();
        // A null secret is sent as an empty string.
        String secret = result.getSecret() == null ? "" : result.getSecret();
        // Runs on the io scheduler, so saveUser runs off the main thread. Errors are ignored: only
        // the saved quick sign-in entry is missing.
        model.getExchangeLoginData(result, new GetExchangeLoginDataCommand(result.getAccessToken(), secret))
                .subscribeOn(Schedulers.io())
                .subscribe(data -> {
                    // A user is saved only with a non-empty exchange token.
                    if (!data.getExchangeToken().isEmpty()) {
                        usersStore.saveUser(context, result.getUid(), data.getName(), data.getAvatar(), data.getExchangeToken());
                    }
                }, error -> {
                });
    }

    @Override
    public void onCancel() {
    }
}
