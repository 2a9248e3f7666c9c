/*
 * Callback that receives one value of type T per handle call.
 */
package com.vk.audioipc.core;

public interface ActionHandler<T> {

    void handle(T value);
}
