/*
 * A single-method interface, so it can also be given as a lambda.
 */
package com.vk.core.ui.v.j;

import androidx.fragment.app.Fragment;

/**
 * Supplies the fragment whose screen should be tracked.
 */
public interface UiTrackingFragmentProvider {
    Fragment getUiTrackingFragment();
}
