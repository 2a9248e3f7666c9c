/*
 * Abstract animated canvas sticker that is always interactive, reports a frame count and has no-op
 * start and stop hooks.
 */
package com.vk.attachpicker.stickers;

public abstract class AnimateSticker extends CanvasSticker {
   @Override
   public boolean isInteractive() {
      return true;
   }
   public abstract int getFrameCount();

   public void start() {
   }

   public void stop() {
   }
}
