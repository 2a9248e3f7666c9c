/*
 * Singleton gesture state whose siblings are the vertical, horizontal and idle states, itself
 * included, held in a set built once during class initialization.
 */
package com.vk.core.ui;

import java.util.Set;

import kotlin.collections.SetsKt;

final class IdleGestureState extends FloatingViewGestureState {
    private static final Set<FloatingViewGestureState> targets;
    public static final IdleGestureState INSTANCE = new IdleGestureState();

    static {
        // INSTANCE is assigned before this block, so the cyclic references among these state
        // classes resolve to non-null instances.
        targets = SetsKt.setOf(new FloatingViewGestureState[]{VerticalGestureState.INSTANCE, HorizontalGestureState.INSTANCE, INSTANCE});
    }

    private IdleGestureState() {
        super(null);
    }

    @Override // com.vk.core.ui.FloatingViewGestureState
    public Set<FloatingViewGestureState> getSiblings() {
        return targets;
    }
}
