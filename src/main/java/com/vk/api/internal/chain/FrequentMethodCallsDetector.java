/*
 * A chain step that stores call times per method name in a process-wide map and counts those in
 * the last second. It logs a warning past five calls, then always runs the inner step, so it never
 * delays or rejects a call.
 */
package com.vk.api.internal.chain;

import android.util.Log;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKMethodCall;
import com.vk.api.sdk.chain.ChainArgs;
import com.vk.api.sdk.chain.ChainCall;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/** Warns in the log when one method is called more often than a few times a second. */
public final class FrequentMethodCallsDetector<T> extends ChainCall<T> {
    private static final int MAX_CALLS = 5;
    private static final long WINDOW_MS = 1000L;
    /**
     * Shared by every instance and thread, and guarded by synchronizing on itself. A method's
     * entry stays once created, though its old times are trimmed.
     */
    private static final Map<String, ArrayDeque<Long>> calls = new HashMap<>();

    private final VKMethodCall call;
    private final ChainCall<? extends T> chain;

    public FrequentMethodCallsDetector(VKApiManager manager, VKMethodCall call, ChainCall<? extends T> chain) {
        super(manager);
        this.call = call;
        this.chain = chain;
    }

    @Override // com.vk.api.sdk.chain.ChainCall
    public T call(ChainArgs args) throws Exception {
        long now = System.currentTimeMillis();
        int count;
        synchronized (calls) {
            ArrayDeque<Long> times = calls.get(call.getMethod());
            if (times == null) {
                times = new ArrayDeque<>();
                calls.put(call.getMethod(), times);
            }
            // This drops times outside the window. With stored times 0, 200 and 900 and now 1150,
            // 0 goes (1150 - 0 > 1000) and 200 stays, so the count after adding now is 3.
            while (!times.isEmpty() && now - times.peekFirst() > WINDOW_MS) {
                times.pollFirst();
            }
            times.addLast(now);
            count = times.size();
        }
        // The sixth call within a second logs, and so does every further one while the rate stays
        // high.
        if (count > MAX_CALLS) {
            Log.w("FrequentMethodCalls", call.getMethod() + " called " + count + " times in " + WINDOW_MS + " ms");
        }
        return chain.call(args);
    }
}
