/*
 * Links an activity to the Android account-manager flow that launched it. handleAuthIntent keeps
 * the AccountAuthenticatorResponse taken from the intent and tells the manager the request is
 * continuing. prepareAccountResult fills in the result bundle. sendResult then reports either that
 * bundle or a cancel error, and forgets the response. clearResponse drops the response without
 * reporting anything.
 */
package com.vk.auth.main;

import android.accounts.AccountAuthenticatorResponse;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.vk.auth.VKAuthUtils;
import com.vk.bridges.AuthBridge;
import com.vk.core.dialogs.alert.VkAlertDialog;
import com.vtosters.lite.auth.VKAccountManager;

public final class AuthenticatorManager {

    private final Activity activity;
    private AccountAuthenticatorResponse authenticatorResponse;
    private Bundle resultBundle;

    public AuthenticatorManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that returns the activity held by the given manager.
     */
    public static final Activity getActivity(AuthenticatorManager $this) {

        return $this.activity;
    }

    /**
     * With no prepared bundle this reports error code 4 with "canceled", so prepareAccountResult
     * must run first for success to be reported. The response is cleared on every path, so a
     * second call does nothing.
     */
    public final void sendResult() {
        if (authenticatorResponse != null) {
            Bundle bundle = resultBundle;
            if (bundle != null) {
                authenticatorResponse.onResult(bundle);
            } else {
                authenticatorResponse.onError(4, "canceled");
            }
        }

        authenticatorResponse = null;
    }

    // returns false when the account dialog is shown and the activity will be finished
    public final boolean handleAuthIntent(Intent intent) {
        // This is the extra the Android account manager uses to pass its response object, and it
        // is null when the activity was started another way.
        authenticatorResponse = (AccountAuthenticatorResponse) intent.getParcelableExtra("accountAuthenticatorResponse");
        if (authenticatorResponse != null) {
            // Tells the account manager that this activity has taken over the request.
            authenticatorResponse.onRequestContinued();
            // If a user is already signed in and a system account exists, a dialog is shown. Both
            // its button and its cancel finish the activity.
            if (AuthBridge.getInstance().isAuthorized() && VKAuthUtils.INSTANCE.hasSystemAccount()) {
                VkAlertDialog.Builder builder = new VkAlertDialog.Builder(activity);
                builder.setTitle(2131886953);
                builder.setMessage(2131886298);
                builder.setPositiveButton(2131888569, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface it) {
                        activity.finish();
                    }
                }).show();
                // The saved response stays set, so sendResult will still report a cancel unless
                // clearResponse is called.
                return false;
            }
        }

        return true;
    }

    public final void prepareAccountResult() {
        // The bundle is sized for the two entries below: the current account name and the fixed
        // account type.
        Bundle bundle = new Bundle(2);
        bundle.putString("authAccount", VKAccountManager.getCurrent().getAccountName());
        bundle.putString("accountType", "com.vkontakte.account");
        resultBundle = bundle;
    }

    public final void clearResponse() {
        authenticatorResponse = null;
    }
}
