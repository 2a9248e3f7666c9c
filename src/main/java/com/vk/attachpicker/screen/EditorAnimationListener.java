/*
 * Forwards every frame update of a ValueAnimator to the editor screen's strength handler, passing
 * the animator so its current value can be read.
 */
package com.vk.attachpicker.screen;

import android.animation.ValueAnimator;

public final class EditorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
   private final EditorScreen view;

   public EditorAnimationListener(EditorScreen view) {
      this.view = view;
   }

   public final void onAnimationUpdate(ValueAnimator animator) {
      this.view.onStrengthAnimated(animator);
   }
}
