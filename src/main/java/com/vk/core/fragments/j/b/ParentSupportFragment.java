/*
 * Adapts a support fragment to ParentFragment so it can be shown through a FragmentManagerImpl.
 * showIn acts only when that manager is a ParentSupportFragmentManager, passing its support
 * manager and the tag to show; any other manager is ignored.
 */
package com.vk.core.fragments.j.b;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.HackSupportFragment;

import com.vk.core.fragments.FragmentManagerImpl;
import com.vk.core.fragments.j.a.ParentFragment;

public class ParentSupportFragment extends HackSupportFragment implements ParentFragment<Fragment> {
    public void setInitialState(Parcelable state) {
        // The cast throws unless state is a SavedState.
        super.setInitialSavedState((SavedState) state);
    }

    public void showIn(FragmentManagerImpl fragmentManager, String tag) {
        ParentSupportFragmentManager supportManager;
        if (fragmentManager instanceof ParentSupportFragmentManager) {
            supportManager = (ParentSupportFragmentManager) fragmentManager;
        } else {
            supportManager = null;
        }
        if (supportManager != null) {
            show(supportManager.getSupportFragmentManager(), tag);
        }
    }
}
