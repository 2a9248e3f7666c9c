/*
 * Adapts an AnimatedStickerAnimation to the AnimateSticker interface: size, drawing, frame count,
 * play, stop, restart and timestamp are all passed to the animation, and start, stop and the
 * timestamp setter also call the base class. The full constructor builds the animation from the
 * sticker info and id, while the copy constructor reuses the source's animation, tag and id. Both
 * constructors create an AnimatedStickerTracker from the id, duration and frame rate and keep no
 * reference to it.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Canvas;

import com.vk.attachpicker.AnimatedStickerTracker;
import com.vk.dto.stickers.AnimatedStickerInfo;
import com.vk.stories.clickable.stickers.lottie.AnimatedStickerAnimation;

/**
 * Animated sticker whose size, drawing and timing all come from a single animation object.
 */
public class BaseRLottieSticker extends AnimateSticker {
   private final AnimatedStickerAnimation animation;
   private final String tag;
   /**
    * Id used to build both the animation and the tracker; a copy takes it unchanged.
    */
   private final int stickerId;

   @Override
   public float getOriginalHeight() {
      return this.animation.getHeight();
   }

   public final void restart() {
      this.animation.restart();
   }

   @Override
   public float getOriginalWidth() {
      return this.animation.getWidth();
   }

   @Override
   public void draw(Canvas canvas) {
      this.animation.draw(canvas);
   }

   @Override
   public void start() {
      super.start();
      this.animation.play();
   }

   @Override
   public void setTimestampMsValue(int timestampMsValue) {
      super.setTimestampMsValue(timestampMsValue);
      // The timestamp is set on the sticker first, then on the animation so the drawn frame
      // matches it.
      this.animation.setTimestamp(timestampMsValue);
   }

   @Override
   public ISticker copyInto(ISticker dst) {
      ISticker dst1;
      // With null, a new sticker is made through the copy constructor; otherwise the given sticker
      // is filled. In both cases the base class then copies its own state into the result, which
      // is returned.
      if (dst == null) {
         dst1 = new BaseRLottieSticker(this);
      } else {
         dst1 = dst;
      }

      super.copyInto(dst1);
      return dst1;
   }

   @Override
   public void stop() {
      // The animation stops before the base class stop runs, the reverse of the order in start.
      this.animation.stop();
      super.stop();
   }

   @Override
   public int getFrameCount() {
      return this.animation.getFrameCount();
   }

   /** Stops the animation and lets go of its frames; the sticker draws nothing after this. */
   public final void release() {
      this.animation.release();
   }

   public final String getTag() {
      return this.tag;
   }

   public BaseRLottieSticker(BaseRLottieSticker source) {
      // The copy shares the same animation object, so playing or stopping one affects the other.
      this.animation = source.animation;
      this.tag = source.tag;
      this.stickerId = source.stickerId;
      // A tracker is created for each instance, copies included.
      new AnimatedStickerTracker(this.stickerId, this.animation.getDuration(), this.animation.getFrameRate());
   }

   public BaseRLottieSticker(AnimatedStickerInfo stickerInfo, String tag, int stickerId) {
      this.animation = AnimatedStickerAnimation.Companion.create(stickerInfo, stickerId);
      this.tag = tag;
      this.stickerId = stickerId;
      new AnimatedStickerTracker(this.stickerId, this.animation.getDuration(), this.animation.getFrameRate());
   }
}
