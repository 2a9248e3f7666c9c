/*
 * Implements every GestureDetector.OnGestureListener callback as a no-op, returning false wherever
 * a boolean is needed, so subclasses override only the gestures they care about.
 */
package com.vk.core.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureListenerAdapter implements GestureDetector.OnGestureListener {
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
