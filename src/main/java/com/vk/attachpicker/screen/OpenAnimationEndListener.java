/*
 * Ends CropScreen's open animation: when the animator set from PreDrawAnimator finishes, it
 * unlocks orientation, restores controls and touches, and hides the static preview so the live
 * crop view shows.
 */
package com.vk.attachpicker.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class OpenAnimationEndListener extends AnimatorListenerAdapter
{
  final PreDrawAnimator preDrawListener;

  OpenAnimationEndListener(PreDrawAnimator preDrawListener)
  {
    this.preDrawListener = preDrawListener;
  }

  @Override
  public void onAnimationEnd(Animator animation)
  {
    this.preDrawListener.screen.orientationLocker.unlock(this.preDrawListener.activity);
    this.preDrawListener.screen.setControlsEnabled(true);
    this.preDrawListener.screen.cropView.unlockTouches();
    this.preDrawListener.screen.previewView.setVisibility(View.GONE);
  }
}
