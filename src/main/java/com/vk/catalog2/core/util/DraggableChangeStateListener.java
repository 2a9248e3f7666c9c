/*
 * Callback that is told whether dragging has been switched on or off.
 */
package com.vk.catalog2.core.util;

public interface DraggableChangeStateListener {
    void onDraggableStateChanged(boolean enabled);
}
