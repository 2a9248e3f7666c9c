/*
 * Animation listener whose nested Defaults class gives empty static bodies for start and end, but
 * none for repeat.
 */
package com.vk.core.util;

import android.view.animation.Animation;

public interface AnimationListenerAdapter extends Animation.AnimationListener {
    // Empty default implementations
    final class Defaults {
        public static void onAnimationStart(AnimationListenerAdapter adapter, Animation animation) { }

        public static void onAnimationEnd(AnimationListenerAdapter adapter, Animation animation) { }
    }
}
