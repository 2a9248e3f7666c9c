package com.vk.common.functions;

/**
 * A function of no arguments that gives a value.
 */
public interface F0<T> {
    /**
     * A Java single-method interface, so a lambda that returns T can stand for it.
     */
    T get();
}
