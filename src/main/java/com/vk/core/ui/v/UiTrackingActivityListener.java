/*
 * Joins the two listener interfaces it extends into one type and adds no members of its own.
 */
package com.vk.core.ui.v;

public interface UiTrackingActivityListener extends UiTrackingFragmentSwitchListener, UiTrackingListeners {
}
