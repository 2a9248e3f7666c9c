package com.vk.navigation;

import androidx.fragment.app.Fragment;

/**
 * Tells the fragments of a NavigationDelegateActivity which of them the activity was opened with.
 */
public class NavigationDelegate {
    static final String ROOT_TAG = "navigation_root";

    public boolean isRootFragment(Fragment fragment) {
        // Only the fragment added under ROOT_TAG counts as root; a null tag gives false.
        return ROOT_TAG.equals(fragment.getTag());
    }
}
