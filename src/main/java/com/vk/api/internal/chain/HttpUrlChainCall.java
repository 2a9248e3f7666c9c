/*
 * Runs a plain HTTP URL request as one step in a call chain. The executor performs the request,
 * the text reply is checked for an API error, and then it is parsed if a parser is present.
 */
package com.vk.api.internal.chain;

import com.vk.api.internal.HttpUrlCall;
import com.vk.api.internal.okhttp.InternalOkHttpExecutor;
import com.vk.api.internal.okhttp.OkHttpUrlCall;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.chain.ChainArgs;
import com.vk.api.sdk.chain.ChainCall;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.internal.VKErrorUtils;

public final class HttpUrlChainCall<T> extends ChainCall<T> {
    private final InternalOkHttpExecutor executor;
    private final HttpUrlCall httpUrlCall;
    private final VKApiResponseParser<T> responseParser;

    public HttpUrlChainCall(VKApiManager manager, InternalOkHttpExecutor executor, HttpUrlCall httpUrlCall, VKApiResponseParser<T> responseParser) {
        super(manager);
        this.executor = executor;
        this.httpUrlCall = httpUrlCall;
        this.responseParser = responseParser;
    }

    @Override // com.vk.api.sdk.chain.ChainCall
    public T call(ChainArgs args) throws Exception {
        // args go into the call, unlike the long poll call, which ignores them.
        String response = this.executor.executeUrlCall(new OkHttpUrlCall(this.httpUrlCall, args));
        // A null body is treated as a failure and never reaches the parser.
        if (response == null) {
            throw new VKApiException("Response returned null instead of valid string response");
        }
        // An error inside the body becomes an exception tagged http_url, so the parser only sees
        // replies without an error.
        if (VKErrorUtils.Companion.hasError(response)) {
            throw VKErrorUtils.Companion.exceptionOf(response, "http_url");
        }
        VKApiResponseParser<T> parser = this.responseParser;
        // Without a parser, the reply is still checked for errors, but the call returns null.
        if (parser != null) {
            return parser.parse(response);
        }
        return null;
    }
}
