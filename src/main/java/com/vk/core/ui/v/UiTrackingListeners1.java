package com.vk.core.ui.v;

public interface UiTrackingListeners1 {
    /**
     * Reports a move between two tracked screens and its direction.
     */
    void notifyScreenSwitched(UiTrackingScreen from, UiTrackingScreen to, boolean forward);
}
