/*
 * The constructor hides the label; show fades it in over 200 ms and posts hide to run after
 * SHOWN_MS, and hide drops that post and fades the label out before making it GONE. shouldShow is
 * static and separate from the view, so callers check it before calling show.
 */
package com.vk.attachpicker.util;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.vk.attachpicker.Picker;

/**
 * Shows a tooltip view for a few seconds. Each tooltip (by its key) is shown once per install:
 * shouldShow answers true the first time only.
 */
public class TooltipController {
    private static final long SHOWN_MS = 3000;
    private final TextView view;
    /**
     * Kept as one instance so that removeCallbacks in show and hide can match and drop the pending
     * auto-hide.
     */
    private final Runnable hide = this::hide;

    public TooltipController(TextView view) {
        this.view = view;
        view.setVisibility(View.GONE);
    }

    public static boolean shouldShow(String key) {
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Picker.getContext());
        if (prefs.getBoolean("tooltip_" + key, false)) {
            return false;
        }
        // The key is marked on the first ask, so later calls answer false even if show is never
        // called.
        prefs.edit().putBoolean("tooltip_" + key, true).apply();
        return true;
    }

    public void show() {
        view.removeCallbacks(hide);
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setListener(null).setDuration(200).start();
        view.postDelayed(hide, SHOWN_MS);
    }

    public void hide() {
        view.removeCallbacks(hide);
        if (view.getVisibility() == View.VISIBLE) {
            view.animate().alpha(0f).setDuration(200).withEndAction(() -> view.setVisibility(View.GONE)).start();
        }
    }
}
