package com.vk.core.util;

import android.os.SystemClock;

/**
 * A lock that opens by itself a fixed time after it was taken; used to drop repeated clicks.
 */
public final class TimeoutLock {
    private final long timeoutMs;
    /**
     * -1 means never locked, so isLocked is false before the first lock.
     */
    private long lockedAt = -1;

    public TimeoutLock(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public synchronized boolean isLocked() {
        // elapsedRealtime is monotonic, so changing the wall clock neither opens nor extends the
        // lock.
        return lockedAt >= 0 && SystemClock.elapsedRealtime() - lockedAt < timeoutMs;
    }

    public synchronized void lock() {
        lockedAt = SystemClock.elapsedRealtime();
    }

    /** True when the lock is held; otherwise takes it and returns false. */
    public synchronized boolean tryLock() {
        // The check and the take happen under one monitor, so of two racing callers only one gets
        // false.
        if (isLocked()) return true;
        lock();
        return false;
    }

    public boolean check() {
        return tryLock();
    }
}
