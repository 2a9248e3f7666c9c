/*
 * Lets an implementer write its screen identifier into the UiTrackingScreen passed to it.
 */
package com.vk.core.ui.v.j;

import com.vk.core.ui.v.UiTrackingScreen;

public interface UiTracking {
    void fillScreen(UiTrackingScreen screen);
}
