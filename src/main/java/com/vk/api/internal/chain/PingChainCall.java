/*
 * A chain step that pings the API host through the manager's executor, with the ping call's
 * timeout.
 */
package com.vk.api.internal.chain;

import com.vk.api.internal.PingCall;
import com.vk.api.internal.okhttp.InternalOkHttpExecutor;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.chain.ChainArgs;
import com.vk.api.sdk.chain.ChainCall;

/** True once the API host answers; a failure to reach it is thrown. */
public final class PingChainCall extends ChainCall<Boolean> {
    private final PingCall call;

    public PingChainCall(VKApiManager manager, PingCall call) {
        super(manager);
        this.call = call;
    }

    @Override // com.vk.api.sdk.chain.ChainCall
    public Boolean call(ChainArgs args) throws Exception {
        // The manager's executor must be an InternalOkHttpExecutor, or this throws
        // ClassCastException. ping returns true or throws, so the result is never false.
        return ((InternalOkHttpExecutor) getManager().getExecutor()).ping(call.getTimeoutMs());
    }
}
