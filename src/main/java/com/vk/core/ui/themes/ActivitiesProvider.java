package com.vk.core.ui.themes;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * A provider for activities in the app.
 */
public interface ActivitiesProvider {

    /**
     * Entries are weak references, so any of them may already be cleared and return null.
     */
    List<WeakReference<Activity>> getActivities();
}
