/*
 * Static threading helpers: submitting a batch of tasks to an executor, running or cancelling
 * token-tagged actions on the main thread, and waiting on a latch through interrupts.
 * runOnMainDelayed and cancelPending share one main-looper Handler, so a token posted through one
 * can be removed by the other.
 */
package com.vk.core.concurrent;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.MainThread;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ConcurrentExt {
    /**
     * Bound to the main looper when the class loads, so posted actions run on the main thread
     * whichever thread posts them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final List<Future<?>> submitAll(ExecutorService executorService, Collection<? extends Runnable> collection) {
        // Sized to the collection; futures come back in the collection's iteration order.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(collection, 10));
        for (Runnable submit : collection) {
            arrayList.add(executorService.submit(submit));
        }
        return arrayList;
    }

    public static final void cancelPending(Object token) {
        // Drops every pending callback and message posted with this token; a null token would
        // clear the whole shared queue.
        mainHandler.removeCallbacksAndMessages(token);
    }

    /**
     * Debounces by token: any action already queued with the same token is dropped, so only the
     * latest call runs.
     */
    @MainThread
    public static final void runOnMainDelayed(Object token, long delayMillis, final Function0<Unit> action) {
        mainHandler.removeCallbacksAndMessages(token);
        // The token is what lets cancelPending and the next call remove this action.
        mainHandler.postAtTime(new Runnable() {
            @Override
            public final void run() {
                action.invoke();
            }
        }, token, SystemClock.uptimeMillis() + delayMillis);
    }

    /**
     * Keeps waiting after each interrupt instead of giving up, and returns whether any interrupt
     * arrived.
     */
    public static final boolean awaitUninterruptibly(CountDownLatch countDownLatch) {
        boolean interrupted = false;
        while (true) {
            try {
                countDownLatch.await();
                break;
            } catch (InterruptedException unused) {
                interrupted = true;
            }
        }
        // Catching the exception cleared the interrupt flag, so it is set again here for callers
        // to see.
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return interrupted;
    }
}
