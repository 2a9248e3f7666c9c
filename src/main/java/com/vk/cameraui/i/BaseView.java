package com.vk.cameraui.i;

import android.content.Context;
import android.content.Intent;

/**
 * View side of a view pair; it owns the presenter reference and forwards each lifecycle event to
 * it.
 */
public interface BaseView<T extends BasePresenter<?>> {

    /**
     * Each helper reads the presenter afresh and does nothing while it is null, so events arriving
     * before setPresenter or after clearing it are dropped instead of throwing.
     */
    final class BaseViewDefaults {
        public static <T extends BasePresenter<?>> void onActivityResult(BaseView<T> baseView, int i, int i1, Intent intent) {
            T presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.onActivityResult(i, i1, intent);
            }
        }

        public static <T extends BasePresenter<?>> void onDestroy(BaseView<T> baseView) {
            T presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.onDestroy();
            }
        }

        public static <T extends BasePresenter<?>> void onPause(BaseView<T> baseView) {
            T presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.onPause();
            }
        }

        public static <T extends BasePresenter<?>> void onResume(BaseView<T> baseView) {
            T presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.onResume();
            }
        }

        public static <T extends BasePresenter<?>> void onStart(BaseView<T> baseView) {
            T presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.onStart();
            }
        }

        public static <T extends BasePresenter<?>> void onStop(BaseView<T> baseView) {
            T presenter = baseView.getPresenter();
            if (presenter != null) {
                presenter.onStop();
            }
        }
    }

    Context getContext();

    T getPresenter();

    void setPresenter(T t);
}
