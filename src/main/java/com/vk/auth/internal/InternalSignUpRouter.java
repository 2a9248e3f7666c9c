/*
 * Sign-up router that swaps the auth and sign-up code-check screens for LibVerify fragments and
 * picks the first screen from the stored users. Each build method keeps the base ScreenData but
 * replaces its fragment and arguments. resolveFirstScreen opens landing or exchange login, and may
 * then also open login/password entry.
 */
package com.vk.auth.internal;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.vk.auth.AuthIntentHelper;
import com.vk.auth.DefaultAuthRouter;
import com.vk.auth.DefaultSignUpRouter;
import com.vk.auth.main.AuthRouter;
import com.vk.auth.main.UsersStore;
import com.vk.auth.main.VkAuthState;
import com.vk.auth.verification.libverify.auth.LibVerifyAuthCheckFragment;
import com.vk.auth.verification.libverify.signup.LibVerifySignUpCheckFragment;

import java.util.Collection;

public class InternalSignUpRouter extends com.vk.auth.DefaultSignUpRouter {
    public enum FirstScreen {EXCHANGE, LANDING}

    public InternalSignUpRouter(Activity activity,
                                FragmentManager fragmentManager,
                                int containerId) {
        super(activity, fragmentManager, containerId);
    }

    @Override
    protected DefaultAuthRouter.ScreenData buildAuthScreen(
            VkAuthState vkAuthState,
            String login,
            String libverifyScreenData,
            String password) {
        DefaultAuthRouter.ScreenData result = super.buildAuthScreen(vkAuthState, login, libverifyScreenData, password);
        // Only the fragment and args are replaced; any other ScreenData fields set by the base
        // stay as they are.
        result.setFragment(new LibVerifyAuthCheckFragment());
        result.setArgs(LibVerifyAuthCheckFragment.Companion.createArgs(login, libverifyScreenData, password, vkAuthState));
        return result;
    }

    @Override
    protected DefaultAuthRouter.ScreenData buildSignUpScreen(String phone,
                                                             String libverifyScreenData) {
        DefaultAuthRouter.ScreenData result = super.buildSignUpScreen(phone, libverifyScreenData);
        result.setFragment(new LibVerifySignUpCheckFragment());
        result.setArgs(LibVerifySignUpCheckFragment.Companion.createArgs(phone, libverifyScreenData));
        return result;
    }

    public FirstScreen resolveFirstScreen(UsersStore usersStore, Bundle bundle) {
        FirstScreen firstScreen;
        // A null store and a null or empty user list all lead to landing; for example, a single
        // stored user opens exchange login instead.
        Collection users = usersStore != null ? usersStore.getUsers(getContext()) : null;
        if(users == null || users.isEmpty()) {
            openLanding();
            firstScreen = FirstScreen.LANDING;
        } else {
            openExchangeLogin();
            firstScreen = FirstScreen.EXCHANGE;
        }

        // Checked after the first screen is opened, so the login/password screen goes on top of it
        // while the returned value still names landing or exchange.
        if(AuthIntentHelper.INSTANCE.isLoginPasswordRequested(bundle)) {
            com.vk.auth.main.AuthRouter.AuthRouterDefaults.openEnterLoginPassword(this, true, null, 2, null);
        }

        return firstScreen;
    }
}
