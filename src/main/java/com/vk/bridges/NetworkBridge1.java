package com.vk.bridges;

/**
 * Reports whether a network connection is present.
 */
public interface NetworkBridge1 {
   boolean isConnected();
}
