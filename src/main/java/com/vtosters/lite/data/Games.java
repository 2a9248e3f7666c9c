package com.vtosters.lite.data;

import com.vk.apps.AppsFragment;
import com.vk.core.util.AppContextHolder;

/**
 * The games: their section of the mini apps catalog.
 */
public final class Games {

    private Games() {
    }

    /** Opens the games section of the apps catalog; ref names the screen it is opened from. */
    public static void open(String ref) {
        // The application context is used, so no Activity is needed to call this.
        new AppsFragment.AppsNavigator().setSectionId("games").go(AppContextHolder.getContext());
    }
}
