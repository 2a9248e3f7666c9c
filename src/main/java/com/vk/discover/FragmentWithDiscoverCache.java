/*
 * Lets a fragment drop its cached Discover content and report whether any is held.
 */
package com.vk.discover;

public interface FragmentWithDiscoverCache {
    void invalidateCache();
    boolean hasCachedContent();
}
