package com.vk.core.fragments;

/**
 * What a fragment manager asks of the navigation that keeps its back stack: how many screens
 * back can go through, and to take a screen out of the stack.
 */
public interface FragmentManagerBackStackBridge {
    /**
     * Only the size and removal must be implemented; onFragmentChanged does nothing unless
     * overridden.
     */
    int getBackStackSize();

    void removeFromBackStack(FragmentImpl fragment);

    /** A screen was added or shown. */
    default void onFragmentChanged(FragmentImpl fragment) {
    }
}
