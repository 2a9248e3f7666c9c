/*
 * Dialog base class that reports its lifecycle to the shared UiTracker. Calling show announces the
 * dialog as visible through a callback posted to the main thread. The first dismiss after a show
 * stops screen tracking. fillScreen supplies the screen identifier, which stays NOWHERE_DIALOG
 * until setEventScreen replaces it. The isDismissed flag is cleared on every show, so only one
 * stop is reported per showing.
 */
package com.vk.core.ui.v.j.f;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.vk.core.ui.v.UiTracker;
import com.vk.core.ui.v.UiTrackingScreen;
import com.vk.core.ui.v.j.UiTracking;
import com.vk.stat.scheme.SchemeStat;

public abstract class UiTrackingDialog extends AppCompatDialog implements UiTracking {
    /**
     * fillScreen reads this at call time, so a later setEventScreen changes what subsequent
     * fillScreen calls report.
     */
    private SchemeStat.EventScreen eventScreen = SchemeStat.EventScreen.NOWHERE_DIALOG;
    /**
     * Bound to the main looper, so the visibility callback runs on the main thread no matter which
     * thread calls show.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isDismissed;

    public UiTrackingDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Repeated dismiss calls on an already dismissed dialog reach onTrackingStopped only once,
     * because the flag is set before the listener is called.
     */
    private final void trackDismiss() {
        if (!this.isDismissed) {
            this.isDismissed = true;
            UiTracker.INSTANCE.getScreenListener().onTrackingStopped();
        }
    }

    @Override
    public void fillScreen(UiTrackingScreen screen) {
        screen.setScreen(this.eventScreen);
    }

    public final void setEventScreen(SchemeStat.EventScreen eventScreen) {
        this.eventScreen = eventScreen;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        trackDismiss();
    }

    @Override
    public void show() {
        super.show();
        // Cleared after super.show so that the next dismiss reports a stop again.
        this.isDismissed = false;
        // Report the dialog once the show has been processed on the main thread
        this.handler.post(new Runnable() {
            @Override
            public final void run() {
                UiTracker.INSTANCE.getListener().onDialogVisibilityChanged(UiTrackingDialog.this, true);
            }
        });
    }
}
