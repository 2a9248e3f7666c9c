/*
 * Abstract base for the idling resources below, giving each one final begin and end methods.
 */
package com.vk.core.util.q1.a;

public abstract class AbstractIdlingResource implements VkIdlingResource {

    public final void begin() {
        throw null;
    }

    public final void end() {
        throw null;
    }
}
