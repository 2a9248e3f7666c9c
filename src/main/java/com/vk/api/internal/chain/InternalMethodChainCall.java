/*
 * The innermost internal step. On every run it sets the API version, language, device id, current
 * access token and the chain's captcha answer on the shared builder, then posts the built call
 * through the internal executor. A body that the error utilities flag becomes an exception naming
 * the method; any other body goes to the parser.
 */
package com.vk.api.internal.chain;

import com.vk.api.internal.okhttp.InternalOkHttpExecutor;
import com.vk.api.internal.okhttp.InternalOkHttpMethodCall;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKApiResponseParser;
import com.vk.api.sdk.chain.ChainArgs;
import com.vk.api.sdk.chain.ChainCall;
import com.vk.api.sdk.internal.VKErrorUtils;

/**
 * Sends one method with the version, language, device id, token and any captcha answer, and hands
 * the answer to the parser unless it is the server's error.
 */
public final class InternalMethodChainCall<T> extends ChainCall<T> {
    private final InternalOkHttpExecutor executor;
    private final InternalOkHttpMethodCall.Builder builder;
    private final String deviceId;
    private final String lang;
    private final VKApiResponseParser<T> parser;

    public InternalMethodChainCall(VKApiManager manager, InternalOkHttpExecutor executor, InternalOkHttpMethodCall.Builder builder, String deviceId, String lang, VKApiResponseParser<T> parser) {
        super(manager);
        this.executor = executor;
        this.builder = builder;
        this.deviceId = deviceId;
        this.lang = lang;
        this.parser = parser;
    }

    @Override // com.vk.api.sdk.chain.ChainCall
    public T call(ChainArgs args) throws Exception {
        VKApiManager manager = getManager();
        // Set again on each run, so an outer step that repeats the call sends the token and
        // captcha answer current at that moment.
        builder.setParam("v", manager.getConfig().getVersion())
                .setParam("lang", lang)
                .setParam("device_id", deviceId)
                .setParam("access_token", manager.getAccessToken())
                .setParam("captcha_sid", args.getCaptchaSid())
                .setParam("captcha_key", args.getCaptchaKey());
        InternalOkHttpMethodCall call = builder.build();
        String response = executor.executeMethodCall(call);
        if (VKErrorUtils.Companion.hasError(response)) {
            // Thrown before parsing, so the parser only ever sees bodies without an error.
            throw VKErrorUtils.Companion.exceptionOf(response, call.getMethod());
        }
        // With no parser the result is null, and the body is discarded after the error check.
        return parser != null ? parser.parse(response) : null;
    }
}
