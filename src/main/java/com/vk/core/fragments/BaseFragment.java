/*
 * Base fragment that ties Rx subscriptions to the fragment's destruction. It answers screen
 * tracking by passing trackScreen straight to fillScreenInfo.
 */
package com.vk.core.fragments;

import com.vk.core.ui.v.UiTrackingScreen;

import io.reactivex.disposables.Disposable;

/**
 * Base of the plain screens: their subscriptions end with the fragment, and they describe
 * themselves to the screen tracking through fillScreenInfo.
 */
public class BaseFragment extends BaseDisposableFragment {

    /** The subscription is disposed when the fragment is destroyed. */
    public void addDisposable(Disposable disposable) {
        disposeOnDestroy(disposable);
    }

    /**
     * Does nothing by default, so a subclass that does not override it reports the screen as it
     * was given.
     */
    public void fillScreenInfo(UiTrackingScreen screen) {
    }

    @Override
    public void trackScreen(UiTrackingScreen screen) {
        fillScreenInfo(screen);
    }
}
