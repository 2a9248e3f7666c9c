/*
 * Dialog fragment base class that reports show and dismiss to the shared UiTracker. Every show
 * overload reports the fragment as changed, with a null first argument and true. Every dismiss
 * path stops screen tracking. Closing can pass through dismiss or dismissAllowingStateLoss and
 * then onDismiss, so the isDismissed flag limits the stop to one report per show.
 */
package com.vk.core.ui.v.j.f;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vk.core.ui.v.UiTracker;
import com.vk.core.ui.v.UiTrackingScreen;
import com.vk.core.ui.v.j.UiTracking;
import com.vk.stat.scheme.SchemeStat;

public abstract class UiTrackingDialogFragment extends AppCompatDialogFragment implements UiTracking {
    private SchemeStat.EventScreen eventScreen = SchemeStat.EventScreen.NOWHERE_DIALOG;
    private boolean isDismissed;

    private final void trackDismiss() {
        if (!this.isDismissed) {
            this.isDismissed = true;
            UiTracker.INSTANCE.getScreenListener().onTrackingStopped();
        }
    }

    private final void trackShow() {
        // Clearing the flag lets trackDismiss report again when this fragment is shown another
        // time.
        this.isDismissed = false;
        UiTracker.INSTANCE.getListener().onFragmentChanged(null, this, true);
    }

    @Override
    public void fillScreen(UiTrackingScreen screen) {
        screen.setScreen(this.eventScreen);
    }

    /**
     * Protected, unlike the dialog class's public setter, so only subclasses choose the value that
     * fillScreen reports.
     */
    protected final void setEventScreen(SchemeStat.EventScreen eventScreen) {
        this.eventScreen = eventScreen;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        trackDismiss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        trackDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Also reached when the dialog closes by itself, such as on a back press, so the stop is
        // reported even when no dismiss method was called.
        super.onDismiss(dialogInterface);
        trackDismiss();
    }

    @Override
    public int show(FragmentTransaction fragmentTransaction, String tag) {
        // Reports before the transaction is handed to super, whereas the other two overloads
        // report after showing.
        trackShow();
        return super.show(fragmentTransaction, tag);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        super.show(fragmentManager, tag);
        trackShow();
    }

    @Override
    public void showNow(FragmentManager fragmentManager, String tag) {
        // showNow commits synchronously, so the fragment is already added when the change is
        // reported.
        super.showNow(fragmentManager, tag);
        trackShow();
    }
}
