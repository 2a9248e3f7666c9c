/*
 * A synchronous boolean check that gives the state at the moment of the call.
 */
package com.vk.bridges;

/**
 * Reports whether a network connection is present.
 */
public interface NetworkBridgeInterface {
   boolean isConnected();
}
