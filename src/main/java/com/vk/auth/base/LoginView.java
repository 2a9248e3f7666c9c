/*
 * Auth view that can prefill login and password and enable or disable its submit control.
 */
package com.vk.auth.base;

public interface LoginView extends AuthView {
    void fillLoginData(String login, String password);

    void setSubmitEnabled(boolean enabled);
}
