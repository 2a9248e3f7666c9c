/*
 * Singleton gesture state whose only sibling is IdleGestureState; getSiblings returns the set
 * built once in the static block.
 */
package com.vk.core.ui;

import java.util.Set;

import kotlin.collections.SetsKt;

final class SettlingGestureState extends FloatingViewGestureState {
    private static final Set<FloatingViewGestureState> targets;
    public static final SettlingGestureState INSTANCE = new SettlingGestureState();

    static {
        targets = SetsKt.setOf(IdleGestureState.INSTANCE);
    }

    private SettlingGestureState() {
        super(null);
    }

    @Override // com.vk.core.ui.FloatingViewGestureState
    public Set<FloatingViewGestureState> getSiblings() {
        return targets;
    }
}
