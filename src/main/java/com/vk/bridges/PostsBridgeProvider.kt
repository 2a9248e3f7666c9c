/*
 * Holds the shared posts bridge; assign it before any access.
 */
package com.vk.bridges

lateinit var postsBridge: PostsBridgeInterface
