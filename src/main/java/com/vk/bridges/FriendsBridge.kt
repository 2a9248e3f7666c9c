/*
 * Works like the AudioBridge holder: reading instance before it is assigned throws.
 */
package com.vk.bridges

/**
 * Holder of the app's friends bridge, set once at start.
 */
object FriendsBridge {
    lateinit var instance: FriendsBridgeInterface
}
