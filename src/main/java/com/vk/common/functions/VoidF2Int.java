package com.vk.common.functions;

/**
 * A callback that takes two values and a position, and returns nothing.
 */
public interface VoidF2Int<T1, T2> {
    /**
     * position is a primitive int, so it is not boxed on each call.
     */
    void call(T1 t1, T2 t2, int position);
}
