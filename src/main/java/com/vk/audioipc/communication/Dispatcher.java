/*
 * Adds lifecycle control and access to not-yet-processed actions to a ServiceActionProcessor; each
 * method it declares is marked any-thread.
 */
package com.vk.audioipc.communication;

import androidx.annotation.AnyThread;

import com.vk.audioipc.communication.w.ServiceActionProcessor;

import java.util.Collection;

public interface Dispatcher extends ServiceActionProcessor {
    @AnyThread
    void start();

    @AnyThread
    void flush();

    @AnyThread
    void shutdown();

    @AnyThread
    Collection<ServiceAction> getPendingActions();
}
