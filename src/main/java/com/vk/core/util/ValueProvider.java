/*
 * Contract returned by ProviderExt.provider, whose getValue reads it through get(); reset,
 * isInitialized and invalidate are left to implementations.
 */
package com.vk.core.util;

public interface ValueProvider<T> {
    void reset();
    boolean isInitialized();
    void invalidate();
    T get();
}
