package com.vk.core.ui.tracking.markers

/**
 * Marks a screen that reports its own switches: the tracker reports a switch away from it from the
 * tracker's current screen.
 */
interface UiTrackingMarker
