/*
 * Runs CropScreen's open animation once, on the crop view's first pre-draw. It disables controls
 * and touches, then after 16 ms fades the crop view from 0 to 1 and slides the bottom panel up
 * from its own height over 175 ms. OpenAnimationEndListener restores everything when the set ends.
 */
package com.vk.attachpicker.screen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.vk.core.util.AnimationUtils;

class PreDrawAnimator
  implements ViewTreeObserver.OnPreDrawListener
{
  final Activity activity;
  final CropScreen screen;

  PreDrawAnimator(CropScreen screen, Activity activity)
  {
    this.screen = screen;
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw()
  {
    ((FrameLayout)this.screen.cropView).getViewTreeObserver().removeOnPreDrawListener(this);
    this.screen.setControlsEnabled(false);
    this.screen.cropView.lockTouches();
    AnimatorSet animatorSet = new AnimatorSet();
    ((FrameLayout)this.screen.cropView).setAlpha(0.0F);
    this.screen.bottomPanelView.setTranslationY(this.screen.bottomPanelView.getHeight());
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(this.screen.cropView, View.ALPHA, new float[] { 0.0F, 1.0F });
    AnimationUtils.applyAccelerate(alphaAnimator);
    ObjectAnimator panelAnimator = ObjectAnimator.ofFloat(this.screen.bottomPanelView, View.TRANSLATION_Y, new float[] { this.screen.bottomPanelView.getHeight(), 0.0F });
    AnimationUtils.applyDecelerate(panelAnimator);
    animatorSet.playTogether(new Animator[] { alphaAnimator, panelAnimator });
    animatorSet.setDuration(175L);
    animatorSet.addListener(new OpenAnimationEndListener(this));
    animatorSet.setStartDelay(16L);
    animatorSet.start();
    // Returning false cancels this frame, so the crop view is not drawn before its zero alpha and
    // the panel offset take effect.
    return false;
  }
}
