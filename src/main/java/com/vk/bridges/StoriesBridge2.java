package com.vk.bridges;

/**
 * Callback fired when stories data changes.
 */
public interface StoriesBridge2 {
   void onStoriesChanged();
}
