/*
 * Declares a presenter bound to a view of type T, with a view getter, setter and attachment check,
 * plus activity lifecycle callbacks.
 */
package com.vk.cameraui.i;

import android.content.Intent;

public interface BasePresenter<T> {

    void setView(T v);

    T getView();

    boolean isAttached();

    /**
     * Static no-op bodies for each lifecycle callback, which implementations can forward to when
     * they need no behavior of their own.
     */
    final class BasePresenterDefaults {
        public static <T> void onActivityResult(BasePresenter<T> basePresenter, int requestCode, int resultCode, Intent intent) {
        }

        public static <T> void onDestroy(BasePresenter<T> basePresenter) {
        }

        public static <T> void onPause(BasePresenter<T> basePresenter) {
        }

        public static <T> void onResume(BasePresenter<T> basePresenter) {
        }

        public static <T> void onStart(BasePresenter<T> basePresenter) {
        }

        public static <T> void onStop(BasePresenter<T> basePresenter) {
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
