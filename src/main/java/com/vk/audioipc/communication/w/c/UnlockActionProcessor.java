package com.vk.audioipc.communication.w.c;

import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.w.ServiceActionProcessor;
import com.vk.music.logger.MusicLogger;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Response-side half of the lock handshake: runs the wrapped processor while holding the shared
 * lock, then wakes one thread waiting on the condition.
 */
public final class UnlockActionProcessor implements ServiceActionProcessor {

    private final ServiceActionProcessor next;
    private final ReentrantLock lock;
    private final Condition condition;

    public UnlockActionProcessor(ServiceActionProcessor next,
                                 ReentrantLock lock, Condition condition) {
        this.next = next;
        this.lock = lock;
        this.condition = condition;
    }

    @Override
    public void process(ServiceAction action) {
        MusicLogger.d("executeUnlock:", action);
        lock.lock();
        try {
            // Forwarding happens under the lock so a waiter cannot resume before the response has been
            // processed.
            next.process(action);
            // signal() must be called while the lock is held; calling it outside would throw
            // IllegalMonitorStateException.
            condition.signal();
        } finally {
            // Released in finally so that a throw from next.process or signal does not leave the lock
            // held for every later waiter.
            lock.unlock();
        }
    }
}
