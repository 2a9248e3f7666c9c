/*
 * Throws IllegalArgumentException with the name and value when the given validity check is false.
 */
package com.vk.im.engine.internal.f;

public final class AssertUtils {
    private AssertUtils() {
    }

    public static void assertValid(String name, Object value, boolean valid) {
        if (!valid) {
            throw new IllegalArgumentException("Illegal " + name + " value: " + value);
        }
    }
}
