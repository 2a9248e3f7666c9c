/*
 * Has a single method, so Kotlin can pass a lambda for it through SAM conversion.
 */
package com.vk.bridges;

/**
 * Receives errors passed on through ErrorsBridge.
 */
public interface ErrorsBridgeInterface {
   void reportError(Throwable error);
}
