package com.vk.attachpicker.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The editor's filter pager: swiping can be turned off (while a sticker moves), and a hint nudges
 * the page aside and back to show that it swipes.
 */
public class FiltersViewPager extends ViewPager {
    private boolean swipeEnabled = true;
    private ValueAnimator hint;

    public FiltersViewPager(Context context) {
        super(context);
    }

    public FiltersViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pager moves to its page in computeScroll, which only a drawn frame calls; each frame
     * that it asks for moves it on as well, so it settles (and the editor takes taps again) in a
     * window that draws nothing, as under Robolectric.
     */
    @Override
    public void postInvalidateOnAnimation() {
        super.postInvalidateOnAnimation();
        postOnAnimation(this::computeScroll);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off the pager neither intercepts nor handles touches, so they reach the
        // children or the parents.
        return swipeEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnabled && super.onTouchEvent(ev);
    }

    /** Drags the page a fifth of its width aside and back, once. */
    public void showHint() {
        // One hint at a time, none before layout, and none while a real drag is under way
        // (beginFakeDrag then refuses).
        if (hint != null || getWidth() == 0 || !beginFakeDrag()) {
            return;
        }
        float distance = getWidth() / 5f;
        // 0 → distance → 0: the page goes aside and comes back.
        hint = ValueAnimator.ofFloat(0f, distance, 0f);
        hint.setDuration(800);
        final float[] last = {0f};
        hint.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            // Steps stop once the fake drag has ended.
            if (isFakeDragging()) {
                // fakeDragBy takes the step since the last frame. The step is negative on the way
                // out, like a finger moving left.
                fakeDragBy(last[0] - value);
            }
            last[0] = value;
        });
        hint.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (isFakeDragging()) {
                    endFakeDrag();
                }
                // Cleared on end and also on cancel, which ends the animator too, so a later hint
                // can run.
                hint = null;
            }
        });
        hint.start();
    }

    public void hideHint() {
        if (hint != null) {
            hint.cancel();
        }
    }
}
