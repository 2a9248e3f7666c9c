package com.vk.common.functions;

/**
 * A callback that takes one value and returns nothing.
 */
public interface VoidF1<T> {
    /**
     * A Java single-method interface, so a one-argument lambda can stand for it.
     */
    void accept(T t);
}
