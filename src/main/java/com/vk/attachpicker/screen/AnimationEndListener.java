package com.vk.attachpicker.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 *
 * Unlocks the orientation and enables the controls when the reveal animation ends
 */
class AnimationEndListener extends AnimatorListenerAdapter {
    final EditorRevealRunnable outer;

    AnimationEndListener(EditorRevealRunnable outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs only once the whole reveal set has finished, so orientation stays locked and
        // controls stay disabled for the full animation.
        outer.screen.orientationLocker.unlock(outer.activity);
        // enabling buttons
        outer.screen.setControlsEnabled(true);
    }
}
