/*
 * Password-screen contract: displays the phone and login, a password error, or an error passed as
 * an int.
 */
package com.vk.auth.enterpassword;

import com.vk.auth.base.AuthView;

public interface EnterPasswordView extends AuthView {

    void showErrorRes(int error);

    void showLogin(String phone, String login);

    void showPasswordError();
}
