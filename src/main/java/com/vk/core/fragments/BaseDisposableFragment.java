/*
 * Ties Rx subscriptions to the lifecycle and lets subclasses run Kotlin functions on the main
 * thread. onResume opens a new pause container and onPause disposes it, so each resume-to-pause
 * span has its own; onCreate does the same for the destroy container.
 */
package com.vk.core.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds two disposable containers: one disposed at onDestroy, the other at onPause.
 */
public class BaseDisposableFragment extends FragmentImpl {
    private CompositeDisposable destroyDisposables = new CompositeDisposable();
    private CompositeDisposable pauseDisposables = new CompositeDisposable();
    /**
     * Bound to the main looper, so posted functions run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Always false here, so BaseMvpFragment's override falls through to its presenter.
     */
    public boolean canGoBack() {
        return false;
    }

    public void onCreate(Bundle savedInstanceState) {
        // A fresh container on each create, so one already disposed by an earlier onDestroy
        // is not reused.
        this.destroyDisposables = new CompositeDisposable();
        super.onCreate(savedInstanceState);
    }

    public void onDestroy() {
        destroyDisposables.dispose();
        super.onDestroy();
    }

    public void onPause() {
        // Disposed before the parent's onPause and the notifications; a Disposable added after
        // this but before onResume is disposed at once by the spent container.
        this.pauseDisposables.dispose();
        super.onPause();
        notifyPaused();
        notifyVisibilityChanged();
    }

    public void onResume() {
        this.pauseDisposables = new CompositeDisposable();
        super.onResume();
        notifyVisibilityChanged();
    }

    public final Disposable disposeOnDestroy(Disposable disposable) {
        destroyDisposables.add(disposable);
        return disposable;
    }

    public final Disposable disposeOnPause(Disposable disposable) {
        pauseDisposables.add(disposable);
        return disposable;
    }

    public final void postToMain(Function0<Unit> functions) {
        mainHandler.post(new FunctionRunnable(functions));
    }

    public final void postToMainDelayed(Function0<Unit> functions, long delay) {
        mainHandler.postDelayed(new FunctionRunnable(functions), delay);
    }

    /**
     * Adds to the given fragment's destroy container, not this one's.
     */
    protected final void addToDestroyDisposables(Disposable disposable, BaseDisposableFragment fragment) {
        fragment.destroyDisposables.add(disposable);
    }
}
