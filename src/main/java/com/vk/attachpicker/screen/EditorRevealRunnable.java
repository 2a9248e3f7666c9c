/*
 * Plays the reveal that brings the crop frame from where the given crop rect sat back to its
 * resting fit rect. At the same time it fades in the overlay and the content, animates the root
 * background to the screen's color, and slides the bottom and secondary panels to zero
 * translation. It first snaps the frame to its start pose, then plays nine animators together for
 * 175 ms. When they end, AnimationEndListener unlocks orientation through the stored activity and
 * enables the controls. Measured sizes are read when run() executes, not when the runnable is
 * built.
 */
package com.vk.attachpicker.screen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.RectF;
import android.view.View;
import android.widget.FrameLayout;

import com.vk.attachpicker.widget.BgColorFrameLayout;
import com.vk.core.util.AnimationUtils;
import com.vk.crop.CropUtils;

/**
 *
 * Animates the editor content from the given crop rect back to its place
 */
class EditorRevealRunnable implements Runnable {
    final EditorScreen screen;
    final RectF cropRect;
    final Activity activity;

    EditorRevealRunnable(EditorScreen outer, RectF cropRect, Activity activity) {
        this.screen = outer;
        this.cropRect = cropRect;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The resting place of the frame is its own aspect ratio fitted into the container with no
        // insets.
        final RectF clipRect = CropUtils.getFitRect(screen.cropFrame.getAspectRatio(), screen.photoContainer.getMeasuredWidth(), screen.photoContainer.getMeasuredHeight(),
                0, 0, 0, 0);
        // Scale comes from the width ratio alone and is applied to both axes, so the frame keeps
        // its aspect; for example, a crop rect 540 wide against a clip rect 1080 wide gives 0.5.
        // The translations are the left and top offsets between the two rects.
        float scale = cropRect.width() / clipRect.width();
        ((FrameLayout) screen.cropFrame).setTranslationX(cropRect.left - clipRect.left);
        ((FrameLayout) screen.cropFrame).setTranslationY(cropRect.top - clipRect.top);
        ((FrameLayout) screen.cropFrame).setScaleX(scale);
        ((FrameLayout) screen.cropFrame).setScaleY(scale);
        // Each animator is given only an end value, so it starts from the property's current
        // value, which for the crop frame is the start pose just set.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaOC = ObjectAnimator.ofFloat(screen.overlayContainer, View.ALPHA, 1.0f);
        AnimationUtils.applyAccelerate(alphaOC);
        ObjectAnimator scaleXCF = ObjectAnimator.ofFloat(screen.cropFrame, View.SCALE_X, 1.0f);
        AnimationUtils.applyAccelerate(scaleXCF);
        ObjectAnimator scaleYCF = ObjectAnimator.ofFloat(screen.cropFrame, View.SCALE_Y, 1.0f);
        AnimationUtils.applyAccelerate(scaleYCF);
        ObjectAnimator translationYCF = ObjectAnimator.ofFloat(screen.cropFrame, View.TRANSLATION_Y, 0f);
        AnimationUtils.applyAccelerate(translationYCF);
        ObjectAnimator translationXCF = ObjectAnimator.ofFloat(screen.cropFrame, View.TRANSLATION_X, 0f);
        AnimationUtils.applyAccelerate(translationXCF);
        ObjectAnimator alphaCV = ObjectAnimator.ofFloat(screen.contentView, View.ALPHA, 1.0f);
        AnimationUtils.applyAccelerate(alphaCV);
        ObjectAnimator bgColor = AnimationUtils.animateArgb(screen.rootLayout, BgColorFrameLayout.BACKGROUND_COLOR, screen.backgroundColor);
        AnimationUtils.applyAccelerate(bgColor);
        ObjectAnimator bottomTY = ObjectAnimator.ofFloat(screen.bottomPanel, View.TRANSLATION_Y, 0);
        // The panels use strong deceleration, while the frame, fades and background use
        // acceleration.
        AnimationUtils.applyDecelerateStrong(bottomTY);
        ObjectAnimator secondaryTY = ObjectAnimator.ofFloat(screen.secondaryPanel, View.TRANSLATION_Y, 0);
        AnimationUtils.applyDecelerateStrong(secondaryTY);
        animatorSet.playTogether(alphaOC, scaleXCF, scaleYCF, translationYCF, translationXCF, alphaCV, bgColor, bottomTY, secondaryTY);
        animatorSet.setDuration(175);
        // The listener keeps this runnable so it can reach the screen and the activity.
        animatorSet.addListener(new AnimationEndListener(this));
        animatorSet.start();
    }
}
