package com.vk.core.fragments;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * onAnimationComplete is passed along with the from and to fragments so the caller can act once
 * that navigation's animation ends.
 */
public interface FragmentNavigationListener {
    void navigateBetween(FragmentImpl from, FragmentImpl to, boolean animate, Function0<Unit> onAnimationComplete);
    void popToFragment(Class<? extends FragmentImpl> clazz);
    void openFragment(Class<? extends FragmentImpl> clazz, boolean clearBackStack, boolean animate);

    /** The root screen of the current stack is now newRoot (null: no stack is left). */
    default void onRootChanged(Class<? extends FragmentImpl> newRoot) {
    }

    /** The current stack was switched: sizeChanged when its size differs, single when it holds one screen. */
    default void onStackChanged(Class<? extends FragmentImpl> newRoot, boolean sizeChanged, boolean single) {
    }
}
