package com.vk.lists;

/**
 * Told the index of each item that is about to scroll into view, so its content can be fetched early.
 */
public interface PreloadCallback {
    /**
     * index is a position in the list; the callers shown pass each index once.
     */
    void onPreload(int index);
}
