/*
 * Turns tab selection into a screen-change event: the selected tab's position picks an entry from
 * the list given to setScreens, and UiTracker's listener is told of the move from the current
 * screen.
 */
package com.vk.core.ui.v.j.i;

import com.google.android.material.tabs.TabLayout;
import com.vk.core.ui.v.UiTracker;
import com.vk.core.ui.v.UiTrackingScreen;
import com.vk.log.L;
import com.vk.stat.scheme.SchemeStat;

import java.util.List;

public class UiTrackingTabLayoutListener implements TabLayout.OnTabSelectedListener {
    private List<? extends SchemeStat.EventScreen> screens;

    private void trackScreen(int position) {
        List<? extends SchemeStat.EventScreen> s = this.screens;
        if (s != null) {
            // Positions past the end of the list map to NOWHERE, for example tab 2 with two
            // screens. A null list only logs an error, so setScreens has to come first.
            SchemeStat.EventScreen screen = position < s.size() ? s.get(position) : SchemeStat.EventScreen.NOWHERE;
            UiTrackingScreen trackingScreen = new UiTrackingScreen(screen);
            UiTracker.INSTANCE.getListener().dispatchScreenChange(UiTracker.INSTANCE.currentScreen(), trackingScreen, true);
        } else {
           L.e(new Object[]{UiTrackingTabLayoutListener.class + " : No screens provided for tracking"});
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab != null) {
            trackScreen(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public final void setScreens(List<? extends SchemeStat.EventScreen> screens) {
        this.screens = screens;
    }
}
