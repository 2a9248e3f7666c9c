/*
 * Screen contract for name entry: the presenter toggles the next action and shows an avatar, the
 * name, the keyboard, an error or loading.
 */
package com.vk.auth.entername;

import android.net.Uri;

import com.vk.auth.base.AuthView;

public interface EnterNameView extends AuthView {

    void setNextEnabled(boolean isEnabled);

    void showAvatar(Uri uri);

    void showKeyboard();

    void showName(String firstName, String lastName);

    void showNameError();

    void showNameLoading();
}
