/*
 * Forwards lifecycle events and back handling to a presenter supplied through setPresenter. Every
 * callback runs the parent's version first and then the matching presenter method, skipping it
 * while no presenter is set. Because of that order, BaseDisposableFragment has already disposed
 * the pause or destroy subscriptions when the presenter's onPause or onDestroy runs, and has made
 * a new pause container before its onResume.
 */
package com.vk.core.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import shared.common.mvp.BaseContract;
import shared.common.mvp.BaseScreenContract;
import shared.common.mvp.BaseScreenView;

public class BaseMvpFragment<P extends BaseScreenContract> extends BaseDisposableFragment implements BaseScreenView<P> {
    /**
     * Null until setPresenter runs; events before that reach no presenter.
     */
    private P presenter;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * Narrows the view contract's context to the host FragmentActivity.
     */
    @Override
    public FragmentActivity getContext() {
        return super.getActivity();
    }

    public P getPresenter() {
        return presenter;
    }

    /* Проксирование */

    @Override
    public boolean canGoBack() {
        // BaseDisposableFragment answers false, so the result comes from the presenter, and is
        // false without one.
        if (super.canGoBack()) {
            return true;
        }

        BaseScreenContract presenter = getPresenter();
        return presenter != null && presenter.canGoBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BaseContract presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        BaseScreenContract presenter = getPresenter();
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BaseContract presenter = getPresenter();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BaseContract presenter = getPresenter();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BaseScreenContract presenter = getPresenter();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        BaseScreenContract presenter = getPresenter();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter hears of the view only after the parent has handled it.
        super.onViewCreated(view, savedInstanceState);
        BaseScreenContract presenter = getPresenter();
        if (presenter != null) {
            presenter.onViewCreated();
        }
    }
}
