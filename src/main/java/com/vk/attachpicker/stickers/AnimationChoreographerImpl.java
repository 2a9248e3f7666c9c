/*
 * Drives redraws of one view from Choreographer frame callbacks. setActive and setVisible store
 * their flag and call updateFrameCallback, which posts the callback only when both flags are true
 * and removes it otherwise. Each doFrame reposts itself and invalidates the view once at least
 * frameDelay milliseconds have passed since the last redraw. The methods that touch the callback
 * are marked for the UI thread, which is where Choreographer.getInstance returns the instance that
 * runs these frames.
 */
package com.vk.attachpicker.stickers;

import android.os.SystemClock;
import android.view.Choreographer;
import android.view.View;

import androidx.annotation.UiThread;

import com.vk.core.util.ReferenceExt;

import java.lang.ref.WeakReference;

/**
 * Redraws a view at most once per frame delay using Choreographer callbacks, holding the view
 * weakly so it can be collected.
 */
public final class AnimationChoreographerImpl implements AnimationChoreographer, Choreographer.FrameCallback {
   private final WeakReference<View> viewRef;
   private boolean active;
   public boolean isActive() {
      return this.active;
   }

   public boolean isVisible() {
      return this.visible;
   }
   private boolean visible;
   /**
    * Value of elapsedRealtime at the last redraw check that passed; because it starts at 0, the
    * first frame redraws whenever the delay is no larger than the time since boot.
    */
   private long lastDrawTime;
   /**
    * In milliseconds; it starts at 0, so every frame redraws until setFrameDelay is called.
    */
   private long frameDelay;

   @UiThread
   private final void updateFrameCallback() {
      boolean shouldRun;
      // The callback runs only while the animation is both visible and active.
      if (this.isVisible() && this.isActive()) {
         shouldRun = true;
      } else {
         shouldRun = false;
      }

      // The posted flag keeps a callback from being posted twice or removed when none is pending.
      if (this.callbackPosted != shouldRun) {
         this.callbackPosted = shouldRun;
         if (shouldRun) {
            Choreographer.getInstance().postFrameCallback(this);
         } else {
            Choreographer.getInstance().removeFrameCallback(this);
         }

      }
   }

   @Override
   public void setFrameDelay(long delayMs) {
      // Takes effect on the next frame; it does not repost the callback.
      this.frameDelay = delayMs;
   }

   @Override
   @UiThread
   public void setActive(boolean active) {
      this.active = active;
      this.updateFrameCallback();
   }

   @Override
   @UiThread
   public void setVisible(boolean visible) {
      this.visible = visible;
      this.updateFrameCallback();
   }

   /**
    * Starts active but not visible, so nothing is posted until setVisible(true) is called.
    */
   public AnimationChoreographerImpl(View view) {
      this.viewRef = ReferenceExt.toWeakReference(view);
      this.active = true;
   }

   /**
    * Tracks whether updateFrameCallback last posted or removed the callback; the repost inside
    * doFrame does not change it.
    */
   private boolean callbackPosted;

   public void doFrame(long frameTimeNanos) {
      // Reposted first on every frame so the loop continues even when this frame skips the redraw.
      Choreographer.getInstance().postFrameCallback(this);
      long time = SystemClock.elapsedRealtime();
      // Throttles redraws: with a 40 ms delay and ~16 ms frames, about every third frame redraws;
      // a delay of 0 redraws every frame.
      if (time - this.lastDrawTime >= this.getFrameDelay()) {
         // The window is measured from elapsedRealtime at this check, not from frameTimeNanos.
         this.lastDrawTime = time;
         View view = this.viewRef.get();
         // Skips the redraw once the view has been collected; the callback keeps running until it
         // is deactivated or hidden.
         if (view != null) {
            view.invalidate();
         }
      }
   }

   public long getFrameDelay() {
      return this.frameDelay;
   }
}
