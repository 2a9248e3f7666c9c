/*
 * Declares analytics hooks: reading pending event names, a sampling check, event tracking and
 * screen tracking.
 */
package com.vk.bridges;

import android.os.Bundle;

import java.util.Set;

public interface StatisticsBridge {
   Set<String> getPendingEvents();

   boolean isSampled(String name, int value, int total);

   void trackEvent(String name, Bundle params);

   void trackScreen(Object screen, String name);
}
