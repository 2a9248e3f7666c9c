/*
 * Runs a resumable upload as one step in a call chain. Each call wraps the stored
 * ResumableUploadCall in a new OkHttpResumableUploadCall and hands it, with the progress listener,
 * to the executor. No null check, error check or parsing happens here, unlike the HTTP and long
 * poll chain calls, and exceptions from the executor pass straight to the caller.
 */
package com.vk.api.internal.chain;

import com.vk.api.internal.ResumableUploadCall;
import com.vk.api.internal.ResumableUploadResult;
import com.vk.api.internal.okhttp.InternalOkHttpExecutor;
import com.vk.api.internal.okhttp.OkHttpResumableUploadCall;
import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.VKApiProgressListener;
import com.vk.api.sdk.chain.ChainArgs;
import com.vk.api.sdk.chain.ChainCall;

public final class ResumableUploadChainCall extends ChainCall<ResumableUploadResult> {
    private final InternalOkHttpExecutor executor;
    private final ResumableUploadCall resumableUploadCall;
    private final VKApiProgressListener progressListener;

    /**
     * The manager goes to the ChainCall base, while the listener is kept and passed on every
     * upload run.
     */
    public ResumableUploadChainCall(VKApiManager manager, InternalOkHttpExecutor executor, ResumableUploadCall resumableUploadCall, VKApiProgressListener progressListener) {
        super(manager);
        this.executor = executor;
        this.resumableUploadCall = resumableUploadCall;
        this.progressListener = progressListener;
    }

    @Override // com.vk.api.sdk.chain.ChainCall
    public ResumableUploadResult call(ChainArgs args) throws Exception {
        // args are not used, and the executor's result is returned as it is.
        return this.executor.executeResumableUpload(new OkHttpResumableUploadCall(this.resumableUploadCall), this.progressListener);
    }
}
