/*
 * Runs tasks one at a time on a dedicated HandlerThread started with the given name and priority.
 * Posting, delayed posting and cancelling go through a Handler bound to that thread's looper, and
 * exceptions from them are logged instead of thrown. quit drops queued tasks and stops the looper.
 */
package com.vk.core.concurrent;

import android.os.Handler;
import android.os.HandlerThread;

import com.vk.log.L;

public final class DispatchQueue {
    private final Handler handler;
    private final HandlerThread thread;

    public DispatchQueue(String name, int priority) {
        this.thread = new HandlerThread(name, priority);
        this.thread.start();
        // getLooper waits until the started thread has made its looper, so start must come first.
        this.handler = new Handler(this.thread.getLooper());
    }

    public final void quit() {
        // Queued tasks are removed first because quitSafely would still run those already due.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.getLooper().quitSafely();
    }

    /**
     * The 2 bit in mask marks the delay as omitted and forces it to 0; post calls this with mask
     * 2.
     */
    public static void postDelayed$default(DispatchQueue dispatchQueue, Runnable runnable, long delayMillis, int mask, Object marker) {
        if ((mask & 2) != 0) {
            delayMillis = 0;
        }
        dispatchQueue.postDelayed(runnable, delayMillis);
    }

    public final void post(Runnable runnable) {
        postDelayed$default(this, runnable, 0, 2, null);
    }

    public final void postDelayed(Runnable runnable, long delayMillis) {
        // Zero or negative delays use a plain post, queued behind tasks already waiting.
        if (delayMillis <= 0) {
            try {
                this.handler.post(runnable);
            } catch (Exception e) {
                L.error(new Object[]{"post task failure", e});
            }
        } else {
            try {
                this.handler.postDelayed(runnable, delayMillis);
            } catch (Exception e) {
                L.error(new Object[]{"post task failure", e});
            }
        }
    }

    public final void cancel(Runnable runnable) {
        try {
            this.handler.removeCallbacks(runnable);
        } catch (Exception e) {
            L.error(new Object[]{"cancel task failure", e});
        }
    }
}
