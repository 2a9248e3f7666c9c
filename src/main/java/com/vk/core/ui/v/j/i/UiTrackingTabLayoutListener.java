package com.vk.core.ui.v.j.i;

import com.google.android.material.tabs.TabLayout;
import com.vk.core.ui.v.UiTracker;
import com.vk.core.ui.v.UiTrackingScreen;
import com.vk.log.L;
import com.vk.stat.scheme.SchemeStat;

import java.util.List;

/**
 * Reports a screen change to UiTracker when a tab is chosen, using the screen listed at the tab's
 * index.
 */
public class UiTrackingTabLayoutListener implements TabLayout.d {
    private List<? extends SchemeStat.EventScreen> screens;

    private void trackScreen(int position) {
        List<? extends SchemeStat.EventScreen> s = this.screens;
        if (s != null) {
            // Indexes past the list end are reported as NOWHERE rather than throwing.
            SchemeStat.EventScreen screen = position < s.size() ? s.get(position) : SchemeStat.EventScreen.NOWHERE;
            UiTrackingScreen trackingScreen = new UiTrackingScreen(screen);
            UiTracker.instance.getListener().onScreenChanged(UiTracker.instance.currentScreen(), trackingScreen, true);
        } else {
           // Without setScreens nothing is tracked, only logged.
           L.e(new Object[]{UiTrackingTabLayoutListener.class + " : No screens provided for tracking"});
        }
    }

    @Override
    public void a(TabLayout.g tab) {
        if (tab != null) {
            trackScreen(tab.c());
        }
    }

    @Override
    public void b(TabLayout.g tab) {
    }

    @Override
    public void c(TabLayout.g tab) {
    }

    public final void setScreens(List<? extends SchemeStat.EventScreen> screens) {
        this.screens = screens;
    }
}
