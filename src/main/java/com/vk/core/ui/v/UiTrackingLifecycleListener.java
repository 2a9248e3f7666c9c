/*
 * Callbacks fired as tracking starts, stops, and begins for one particular screen.
 */
package com.vk.core.ui.v;

/**
 * Lifecycle callbacks for starting and stopping screen tracking.
 */
public interface UiTrackingLifecycleListener {
    void onScreenTrackingStarted(UiTrackingScreen screen);

    void onTrackingStarted();

    void onTrackingStopped();
}
