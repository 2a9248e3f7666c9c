/*
 * Holds a single callback with no arguments, so implementers learn only that something changed,
 * not what changed.
 */
package com.vk.bridges;

/**
 * Callback fired when stories data changes.
 */
public interface StoriesBridgeListener {
   void onStoriesChanged();
}
