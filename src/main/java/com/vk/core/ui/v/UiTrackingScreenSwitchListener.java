/*
 * A one-method interface, so a switch handler can be written as a lambda in Java or Kotlin.
 */
package com.vk.core.ui.v;

public interface UiTrackingScreenSwitchListener {
    /**
     * Reports a move between two tracked screens and its direction.
     */
    void notifyScreenSwitched(UiTrackingScreen from, UiTrackingScreen to, boolean forward);
}
