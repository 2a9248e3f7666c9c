/*
 * Callback through which a fragment change is reported as the old and new fragment with its
 * direction.
 */
package com.vk.core.ui.v;

import androidx.fragment.app.Fragment;

/**
 * Receives fragment switch events; from may be null for dialogs.
 */
public interface UiTrackingFragmentSwitchListener {
    void notifyFragmentSwitched(Fragment from, Fragment to, boolean forward);
}
