/*
 * Gives any object a tracking screen of the NOWHERE event type, with a default name taken from the
 * object's simple class name.
 */
package com.vk.core.ui.v;

import com.vk.stat.scheme.SchemeStat;

public final class UiTrackingObjectScreenFactory {

    /** Builds a placeholder screen named after the given object's class. */
    public static final UiTrackingScreen fromObject(Object obj) {
        UiTrackingScreen screen = new UiTrackingScreen(SchemeStat.EventScreen.NOWHERE);
        screen.setDefaultName(obj.getClass().getSimpleName());
        return screen;
    }
}
