package com.vk.navigation;

/**
 * A screen or list that can scroll back to its start; true when it handled the request.
 */
public interface ScrolledToTop {
    boolean scrollToTop();
}
