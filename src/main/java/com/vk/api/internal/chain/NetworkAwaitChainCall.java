/*
 * A chain step that keeps rerunning the inner step while it fails with an I/O error and the
 * connectivity receiver reports no connection. Between attempts it waits on its own monitor for up
 * to 30 seconds. Any other failure is passed on at once.
 */
package com.vk.api.internal.chain;

import com.vk.api.internal.utils.NetworkBroadcastReceiver;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.chain.ChainArgs;
import com.vk.api.sdk.chain.ChainCall;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * Runs the inner step; when it fails for want of a network, waits until the connectivity receiver
 * reports one and runs it again.
 */
public final class NetworkAwaitChainCall<T> extends ChainCall<T> {
    private static final long WAIT_MS = 30000L;
    private final ChainCall<? extends T> chain;

    public NetworkAwaitChainCall(VKApiManager manager, ChainCall<? extends T> chain) {
        super(manager);
        this.chain = chain;
    }

    @Override // com.vk.api.sdk.chain.ChainCall
    public T call(ChainArgs args) throws Exception {
        // Registered before the first attempt, and the waits below use this same object's monitor.
        NetworkBroadcastReceiver.addWaiter(this);
        while (true) {
            try {
                return chain.call(args);
            } catch (IOException e) {
                // InterruptedIOException, which includes SocketTimeoutException, is rethrown at
                // once, so a timeout never waits for a network.
                if (e instanceof InterruptedIOException || !noConnection()) {
                    throw e;
                }
                synchronized (this) {
                    // The wait is bounded, so the step retries at least every 30 seconds. There is
                    // no limit on the number of tries while the connection is reported missing.
                    wait(WAIT_MS);
                }
            }
        }
    }

    /** False when the receiver was never registered, as then nothing would tell of a network. */
    private static boolean noConnection() {
        try {
            return NetworkBroadcastReceiver.waitForConnection();
        } catch (RuntimeException notRegistered) {
            // An unregistered receiver throws, and the I/O error is then passed on instead of
            // waited out.
            return false;
        }
    }
}
