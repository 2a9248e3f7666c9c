/*
 * Declares calls to check whether the terms are accepted, to toggle loading, and to show or hide
 * the terms screen.
 */
package com.vk.auth.terms;

public interface TermsPresenter {
    boolean isTermsAccepted();

    void setLoadingState(boolean loading);

    void showTermsScreen();

    void hideTermsScreen();
}
