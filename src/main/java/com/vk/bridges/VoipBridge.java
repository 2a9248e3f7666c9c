/*
 * Declares a single query that reports whether a call is currently active.
 */
package com.vk.bridges;

public interface VoipBridge {
   boolean isCallActive();
}
