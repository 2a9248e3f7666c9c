/*
 * Holds the audio bridge in a lateinit field, and reading it before it is assigned throws.
 */
package com.vk.bridges

/**
 * Holder of the app's audio bridge, set once at start.
 */
object AudioBridge {
    lateinit var instance: AudioBridgeInterface
}
