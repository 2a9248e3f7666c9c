package com.vk.core.fragments;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.vk.core.ui.v.UiTrackingScreen;
import com.vk.core.ui.v.j.UiTracking;

/**
 * Base of the app's fragments. It carries the result it hands back when finished, and it can also
 * be shown as a dialog.
 */
public class FragmentImpl extends AppCompatDialogFragment implements UiTracking {
    private int resultCode;
    private Intent resultData;
    private FragmentEntry entry;
    private boolean resultRequested;
    private FragmentManagerImpl childManager;

    /** The entry that created this fragment; the navigation finds the fragment by its id. */
    public void attachEntry(FragmentEntry entry) {
        this.entry = entry;
    }

    public FragmentEntry getFragmentEntry() {
        // Without an attached entry, one is built from the fragment itself.
        return entry != null ? entry : FragmentEntry.Companion.fromFragment(this);
    }

    /** Whether the screen that opened this one waits for its result. */
    public boolean getResultRequested() {
        return resultRequested;
    }

    public void setResultRequested(boolean resultRequested) {
        this.resultRequested = resultRequested;
    }

    /** The manager of this fragment's own children. */
    public FragmentManagerImpl getChildManager() {
        // Made on first use and reused afterwards.
        if (childManager == null) {
            childManager = new FragmentManagerImpl(this);
        }
        return childManager;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getResultData() {
        return resultData;
    }

    public void setResult(int resultCode) {
        // Clears any earlier result data.
        setResult(resultCode, null);
    }

    public void setResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.resultData = data;
    }

    /**
     * Closes this screen: a shown dialog is dismissed, a fragment on the back stack is popped,
     * and a fragment with nothing under it closes its activity.
     */
    public void finish() {
        // A shown dialog is handled first; the back stack and activity are then left untouched.
        if (getShowsDialog() && getDialog() != null) {
            dismissAllowingStateLoss();
            return;
        }
        // getParentFragmentManager throws when the fragment is not added, hence the check.
        FragmentManager manager = isAdded() ? getParentFragmentManager() : null;
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            // The pop is asynchronous, so the fragment is still attached when finish returns.
            manager.popBackStack();
            return;
        }
        // With no back stack entry under it, the whole activity is closed.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /** True when the fragment handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** Called after the fragment is paused; subclasses react to leaving the screen. */
    protected void notifyPaused() {
    }

    /** Called when the fragment may have been shown or hidden. */
    protected void notifyVisibilityChanged() {
    }

    /** Fills in what the statistics record about this screen. */
    public void trackScreen(UiTrackingScreen screen) {
    }

    @Override
    public void fillScreen(UiTrackingScreen screen) {
        // Statistics go through trackScreen, which subclasses override.
        trackScreen(screen);
    }
}
