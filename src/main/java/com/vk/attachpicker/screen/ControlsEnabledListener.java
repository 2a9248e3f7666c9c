package com.vk.attachpicker.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 *
 * Listener that enables the screen controls when the animation ends
 */
class ControlsEnabledListener extends AnimatorListenerAdapter {
    final EditorScreen screen;

    ControlsEnabledListener(EditorScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Controls stay disabled until the animation this listener is attached to has ended.
        screen.setControlsEnabled(true);
    }
}
