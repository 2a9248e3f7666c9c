/*
 * Singleton gesture state whose only sibling is SettlingGestureState, built once at class
 * initialization and returned by getSiblings.
 */
package com.vk.core.ui;

import java.util.Set;

import kotlin.collections.SetsKt;

final class VerticalGestureState extends FloatingViewGestureState {
    private static final Set<FloatingViewGestureState> targets;
    public static final VerticalGestureState INSTANCE = new VerticalGestureState();

    static {
        targets = SetsKt.setOf(SettlingGestureState.INSTANCE);
    }

    private VerticalGestureState() {
        super(null);
    }

    @Override // com.vk.core.ui.FloatingViewGestureState
    public Set<FloatingViewGestureState> getSiblings() {
        return targets;
    }
}
