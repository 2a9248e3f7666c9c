/*
 * Fades one view in or out through its ViewPropertyAnimator and keeps a visible flag, so repeated
 * show or hide calls do nothing. Only alpha is animated.
 */
package com.vk.core.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.vk.core.util.AnimationUtils;

public final class ViewFadeController {

    private final ViewPropertyAnimator animator;
    private final long duration;
    private boolean visible;

    public ViewFadeController(View view, long duration) {
        this.duration = duration;
        // Any nonzero alpha counts as visible, so a view at alpha 0.5 stays at 0.5 when show is
        // called.
        this.visible = view.getAlpha() != 0.0f;
        this.animator = view.animate();
    }

    public final void show() {
        if (this.visible) {
            return;
        }
        // Cancelling stops an opposite fade still running, and the new fade continues from the
        // current alpha.
        this.animator.cancel();
        this.animator.alpha(1.0f).setDuration(this.duration).setInterpolator(AnimationUtils.linearOutSlowInInterpolator).start();
        // The flag changes when the fade starts, so hide right after show reverses it midway.
        this.visible = true;
    }

    public final void hide() {
        if (!this.visible) {
            return;
        }
        this.animator.cancel();
        this.animator.alpha(0.0f).setDuration(this.duration).setInterpolator(AnimationUtils.accelerateInterpolator).start();
        this.visible = false;
    }
}
