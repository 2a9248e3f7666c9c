package com.vk.core.service;

/**
 * Told once a bound service is connected.
 */
public interface OnConnectionListener {
    void onConnected();
}
