package com.vk.core.ui;

import java.util.Set;

/**
 * A state of a floating view's gesture: idle, dragged vertically or horizontally, or settling.
 * Each state names the states it may move to.
 */
public abstract class FloatingViewGestureState {

    /** The marker argument of the states' constructors carries nothing. */
    FloatingViewGestureState(Object marker) {
    }

    public abstract Set<FloatingViewGestureState> getSiblings();

    public final boolean canMoveTo(FloatingViewGestureState state) {
        return getSiblings().contains(state);
    }
}
