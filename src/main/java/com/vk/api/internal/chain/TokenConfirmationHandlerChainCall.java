/*
 * A chain step that runs the inner step and, on an API execution error, records it with the
 * manager's profiler before rethrowing it.
 */
package com.vk.api.internal.chain;

import com.vk.api.internal.ApiManager;
import com.vk.api.internal.ApiProfiler;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.chain.ChainArgs;
import com.vk.api.sdk.chain.ChainCall;
import com.vk.api.sdk.exceptions.VKApiExecutionException;

/**
 * Where the server's request to confirm the token would be answered. Nothing in this program asks
 * for it, so the inner step runs as it is; its API errors go to the manager's profiler, with the
 * method or url that failed.
 */
public final class TokenConfirmationHandlerChainCall<T> extends ChainCall<T> {
    private final String name;
    private final ChainCall<? extends T> chain;

    public TokenConfirmationHandlerChainCall(VKApiManager manager, String name, ChainCall<? extends T> chain) {
        super(manager);
        this.name = name;
        this.chain = chain;
    }

    @Override // com.vk.api.sdk.chain.ChainCall
    public T call(ChainArgs args) throws Exception {
        try {
            return chain.call(args);
        } catch (VKApiExecutionException e) {
            // Errors are recorded only when the manager is an ApiManager with a profiler.
            // Otherwise they pass through unrecorded, as do all other exception types.
            ApiProfiler profiler = getManager() instanceof ApiManager ? ((ApiManager) getManager()).getProfiler() : null;
            if (profiler != null) {
                profiler.recordError(name, e);
            }
            // The same exception is rethrown, so outer steps such as retries still see it.
            throw e;
        }
    }
}
