/*
 * Login/password view: shows the form with a given action and can show a password hint.
 */
package com.vk.auth.init.loginpass;

import com.vk.auth.base.LoginView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface LoginPassView extends LoginView {
    void showLoginPass(Function0<Unit> action);

    void showPasswordHint();
}
