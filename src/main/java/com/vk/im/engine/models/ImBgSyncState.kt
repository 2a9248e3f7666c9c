/*
 * The two states that ImBgSyncManager sets: start gives CONNECTED, and stop gives DISCONNECTED,
 * which is also the initial state.
 */
package com.vk.im.engine.models

enum class ImBgSyncState {
    DISCONNECTED,
    CONNECTED
}
