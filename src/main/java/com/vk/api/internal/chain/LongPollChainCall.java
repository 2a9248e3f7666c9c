/*
 * Runs a long poll request as one step in a call chain. The executor performs the wrapped
 * LongPollCall, the text reply is checked for an API error, and then it is parsed if a parser is
 * present, in the same way as HttpUrlChainCall.
 */
package com.vk.api.internal.chain;

import com.vk.api.internal.LongPollCall;
import com.vk.api.internal.okhttp.InternalOkHttpExecutor;
import com.vk.api.internal.okhttp.OkHttpLongPollCall;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.chain.ChainArgs;
import com.vk.api.sdk.chain.ChainCall;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.internal.VKErrorUtils;

public final class LongPollChainCall<T> extends ChainCall<T> {
    private final InternalOkHttpExecutor executor;
    private final LongPollCall longPollCall;
    private final VKApiResponseParser<T> responseParser;

    public LongPollChainCall(VKApiManager manager, InternalOkHttpExecutor executor, LongPollCall longPollCall, VKApiResponseParser<T> responseParser) {
        super(manager);
        this.executor = executor;
        this.longPollCall = longPollCall;
        this.responseParser = responseParser;
    }

    @Override // com.vk.api.sdk.chain.ChainCall
    public T call(ChainArgs args) throws Exception {
        // The long poll call does not use args.
        String response = this.executor.executeLongPollCall(new OkHttpLongPollCall(this.longPollCall));
        // A null body is treated as a failure and never reaches the parser.
        if (response == null) {
            throw new VKApiException("Response returned null instead of valid string response");
        }
        // An error inside the body becomes an exception tagged longpoll, which tells it apart from
        // http_url failures.
        if (VKErrorUtils.Companion.hasError(response)) {
            throw VKErrorUtils.Companion.exceptionOf(response, "longpoll");
        }
        VKApiResponseParser<T> parser = this.responseParser;
        // Without a parser, the reply is still checked for errors, but the call returns null.
        if (parser != null) {
            return parser.parse(response);
        }
        return null;
    }
}
