/*
 * Controls an animation's active state, its frame delay in milliseconds and its visibility.
 */
package com.vk.attachpicker.stickers;

public interface AnimationChoreographer {
   void setActive(boolean active);

   void setFrameDelay(long delayMs);

   void setVisible(boolean visible);
}
