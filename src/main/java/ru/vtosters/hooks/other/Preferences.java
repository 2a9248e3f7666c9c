package ru.vtosters.hooks.other;

import com.vk.core.preference.Preference;

/** The app's own settings, from the default preferences. */
public final class Preferences {

    private Preferences() {
    }

    /** Whether connections trust the certificates bundled with the app besides the system's; on unless the user turned it off. */
    public static boolean ssl() {
        // Read on every call, nothing cached; a missing key gives true.
        return Preference.getDefault().getBoolean("ssl", true);
    }
}
