package com.vk.core.ui.v;

/**
 * Combines fragment and dialog switch notifications in one listener type.
 */
public interface UiTrackingListeners2 extends UiTrackingListeners3, UiTrackingListeners {
}
