/*
 * Shared interpolator instances, helpers that set one on an Animator and return that same Animator
 * for chaining, spring-animation factories, fade preparation, and linear interpolation of floats,
 * ints and packed ARGB colors. The apply helpers reuse the static interpolators, except
 * applyOvershoot, which creates a new one on each call.
 */
package com.vk.core.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimationUtils {
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    /**
     * Uses factor 2; the other instances use their default factors.
     */
    public static final DecelerateInterpolator strongDecelerateInterpolator = new DecelerateInterpolator(2);
    public static final AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    static {
        new AccelerateInterpolator(2);
    }

    public static final FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    public static final LinearOutSlowInInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    public static final FastOutLinearInInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();

    /**
     * Linear interpolation: a of 0 gives start, 1 gives end, and values outside 0..1 extrapolate;
     * a of 0.25 from 10 to 20 gives 12.5.
     */
    public static float lerpFloat(float a, float start, float end) {
        return start + a * (end - start);
    }

    /**
     * The offset is cast to int, truncating toward zero: a of 0.5 from 0 to 3 gives 1, and from 3
     * to 0 gives 2.
     */
    public static int lerpInt(float a, int start, int end) {
        return start + (int) (a * (end - start));
    }

    public static Animator applyFastOutSlowIn(Animator animator) {
        animator.setInterpolator(fastOutSlowInInterpolator);
        return animator;
    }

    public static Animator applyLinearOutSlowIn(Animator animator) {
        animator.setInterpolator(linearOutSlowInInterpolator);
        return animator;
    }

    public static Animator applyDecelerate(Animator animator) {
        animator.setInterpolator(decelerateInterpolator);
        return animator;
    }

    public static Animator applyDecelerateStrong(Animator animator) {
        animator.setInterpolator(strongDecelerateInterpolator);
        return animator;
    }

    public static Animator applyAccelerate(Animator animator) {
        animator.setInterpolator(accelerateInterpolator);
        return animator;
    }

    /**
     * Higher tension swings further past the target before settling.
     */
    public static Animator applyOvershoot(Animator animator, float tension) {
        animator.setInterpolator(new OvershootInterpolator(tension));
        return animator;
    }

    public static Animator applyOvershootDefault(Animator animator) {
        applyOvershoot(animator, 2);
        return animator;
    }

    public static Animator applyAccelerateDecelerate(Animator animator) {
        animator.setInterpolator(accelerateDecelerateInterpolator);
        return animator;
    }

    public static Animator applyFastOutLinear(Animator animator) {
        animator.setInterpolator(fastOutLinearInInterpolator);
        return animator;
    }

    public static Animator prependFadeIn(Animator animator, int duration) {
        // The first step animates 0 to 1 over duration ms and has no update listener here, so the
        // given animator starts only after that time. Callers must start the returned set, not the
        // argument.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setDuration(duration);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(anim, animator);
        return animatorSet;
    }

    public static SpringAnimation createSpring(Object object, FloatPropertyCompat property, float target, float damping, float stiffness) {
        SpringAnimation springAnim = new SpringAnimation(object, property, target);
        // Damping and stiffness go on the SpringForce the animation already owns, so the returned
        // animation runs with them; nothing here starts it.
        SpringForce springForce = springAnim.getSpring();
        springForce.setDampingRatio(damping);
        springForce.setStiffness(stiffness);
        return springAnim;
    }

    public static SpringAnimation createSpringFrom(Object object, FloatPropertyCompat property, float startValue, float target, float damping, float stiffness) {
        SpringAnimation springAnim = new SpringAnimation(object, property, target);
        // Without a start value a spring begins from the property's current value; here it begins
        // at startValue instead.
        springAnim.setStartValue(startValue);

        SpringForce springForce = springAnim.getSpring();
        springForce.setDampingRatio(damping);
        springForce.setStiffness(stiffness);
        return springAnim;
    }

    public static SpringAnimation createAlphaSpring(Object object, float target, float damping, float stiffness) {
        SpringAnimation springAnim = createSpring(object, DynamicAnimation.ALPHA, target, damping, stiffness);
        // Clamps the animated value to the range 0 to 255 while the spring runs.
        springAnim.setMinValue(0);
        springAnim.setMaxValue(255);
        return springAnim;
    }
    public static SpringAnimation createAlphaSpringFrom(Object object, float startValue, float target, float damping, float stiffness) {
        SpringAnimation springAnim = createSpringFrom(object, DynamicAnimation.ALPHA, startValue, target, damping, stiffness);
        springAnim.setMinValue(0);
        springAnim.setMaxValue(255);
        return springAnim;
    }

    public static void prepareForFadeIn(View... views) {
        // Null entries are skipped; every other view becomes visible at alpha 0, and a later
        // animation has to fade it in.
        for (int i = 0, n = views.length; i < n; i++) {
            View visibleView = views[i];
            if (visibleView != null) {
                visibleView.setAlpha(0f);
                visibleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void startAnimations(DynamicAnimation... args) {
        // Null animations are skipped, so callers can pass optional ones; the rest start in
        // argument order.
        for (DynamicAnimation anim : args) {
            if (anim != null) {
                anim.start();
            }
        }
    }

    public static <T> ObjectAnimator animateArgb(T object, Property<T, Integer> property, int... values) {
        ObjectAnimator animator = ObjectAnimator.ofInt(object, property, values);
        // ArgbEvaluator blends each channel separately; without it, ofInt would interpolate the
        // packed color as one number and pass through unrelated colors.
        animator.setEvaluator(new ArgbEvaluator());
        return animator;
    }

    /**
     * Same formula as lerpFloat.
     */
    public static float lerpFloatValue(float a, float start, float end) {
        return start + a * (end - start);
    }

    public static int lerpArgb(float a, int min, int max) {
        int startA = (min >> 24) & 0xff;
        int startR = (min >> 16) & 0xff;
        int startG = (min >> 8) & 0xff;
        int startB = min & 0xff;

        int endA = (max >> 24) & 0xff;
        int endR = (max >> 16) & 0xff;
        int endG = (max >> 8) & 0xff;
        int endB = max & 0xff;

        // Each channel moves on its own and is truncated as in lerpInt: a of 0.5 from 0xFF000000
        // to 0xFFFFFFFF keeps alpha at 255 and sets red, green and blue to 127.
        return (startA + (int)(a * (endA - startA))) << 24 |
                (startR + (int)(a * (endR - startR))) << 16 |
                (startG + (int)(a * (endG - startG))) << 8 |
                (startB + (int)(a * (endB - startB)));
    }
}
