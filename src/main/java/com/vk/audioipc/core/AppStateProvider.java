/*
 * Reports foreground state and the current activity. It also keeps resume, pause and destroy
 * listeners, which subclasses notify through getListeners in the order they were added, with no
 * duplicates.
 */
package com.vk.audioipc.core;

import android.app.Activity;

import androidx.annotation.CallSuper;

import java.util.LinkedHashSet;
import java.util.Set;

public abstract class AppStateProvider {

    private final Set<Listener> listeners = new LinkedHashSet<>();

    public abstract boolean isInForeground();

    public abstract Activity getActivity();

    @CallSuper
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    protected final Set<Listener> getListeners() {
        return listeners;
    }

    public interface Listener {
        void onResumed();

        void onPaused();

        void onDestroyed();
    }
}
