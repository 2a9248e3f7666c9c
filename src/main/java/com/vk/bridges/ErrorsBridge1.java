package com.vk.bridges;

/**
 * Receives errors passed on through ErrorsBridge.
 */
public interface ErrorsBridge1 {
   void reportError(Throwable error);
}
