package com.vk.core.ui.v;

/**
 * Lifecycle callbacks for starting and stopping screen tracking.
 */
public interface UiTrackingListeners4 {
    void onScreenTrackingStarted(UiTrackingScreen screen);

    void onTrackingStarted();

    void onTrackingStopped();
}
