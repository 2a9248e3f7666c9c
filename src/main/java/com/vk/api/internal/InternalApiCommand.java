/*
 * Lets subclasses implement call against ApiManager and throw checked exceptions, while onExecute
 * keeps the ApiCommand signature.
 */
package com.vk.api.internal;

import com.vk.api.sdk.VKApiManager;
import com.vk.api.sdk.exceptions.VKApiException;
import com.vk.api.sdk.internal.ApiCommand;

import java.io.IOException;

public abstract class InternalApiCommand<Response> extends ApiCommand<Response> {
    protected abstract Response call(ApiManager manager) throws VKApiException, InterruptedException, IOException;

    @Override // com.vk.api.sdk.internal.ApiCommand
    protected Response onExecute(VKApiManager manager) {
        try {
            // If the manager is not an ApiManager, the ClassCastException is caught below and
            // rethrown like any other failure.
            return call((ApiManager) manager);
        } catch (Throwable throwable) {
            // sneakyThrow never returns, so the throw keyword only satisfies the compiler, and the
            // original exception reaches the caller unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
