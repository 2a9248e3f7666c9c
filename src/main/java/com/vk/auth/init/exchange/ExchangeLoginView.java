/*
 * Login view for known users: shows one user or a list at an index; fillLoginData defaults to a
 * nested static helper, so implementers need not override it.
 */
package com.vk.auth.init.exchange;

import com.vk.auth.base.LoginView;

import java.util.List;

public interface ExchangeLoginView extends LoginView {
    void showUser(UserItem userItem);

    @Override
    default void fillLoginData(String login, String password) {
        ExchangeLoginViewHelper.fillLoginData(this, login, password);
    }

    void showUsers(List<UserItem> list, int index);

    final class ExchangeLoginViewHelper {
        public static void fillLoginData(ExchangeLoginView view, String login, String password) {
        }
    }
}
