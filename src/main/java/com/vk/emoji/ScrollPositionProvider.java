package com.vk.emoji;

/**
 * Maps a scroll offset to a position index.
 */
public interface ScrollPositionProvider {
    /**
     * Returns the scroll position for the given offset.
     */
    int positionForOffset(float offset);
}
