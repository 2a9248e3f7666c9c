package com.vtosters.lite;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.vk.bridges.LinksBridge;
import com.vk.common.links.LinkProcessor;
import com.vk.common.links.LinkProcessorCallbackFactory;
import com.vk.common.links.OpenCallback;
import com.vk.dto.common.actions.ActionOpenUrl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The app's links bridge: links and action urls open through LinkProcessor (the app's screens, a
 * web view or the browser). A link opened in the app goes to the web view rather than the browser.
 */
final class AppLinksBridge implements LinksBridge {
    @Override
    public void openActionUrl(Context context, ActionOpenUrl action, String source) {
        LinkProcessor.openLink(context, action.getUrl(), new LinkProcessor.LinkOptions.LinkOptionsBuilder().withSource(source).build());
    }

    @Override
    public boolean processLink(Context context, Uri uri, boolean inApp, String source, Bundle args,
                               Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError, Function0<Unit> onFinish) {
        // Only inApp and source come from the caller; the other options stay false or null.
        LinkProcessor.LinkOptions options = new LinkProcessor.LinkOptions(false, false, inApp, null, null, null, source);
        // A failed or unhandled link falls back as the app's own link callbacks do (toast, web view
        // or browser).
        OpenCallback fallback = LinkProcessorCallbackFactory.createForUri(context, uri);
        // The result of tryOpenLink is handed back as it is.
        return LinkProcessor.tryOpenLink(context, uri.toString(), options, args, new OpenCallback() {
            @Override
            public void onSuccess() {
                // On every path the app's callback runs first, then the caller's, and onFinish
                // comes last.
                fallback.onSuccess();
                if (onSuccess != null) onSuccess.invoke();
                finish();
            }

            @Override
            public void onError(Throwable error) {
                fallback.onError(error);
                if (onError != null) onError.invoke(error);
                finish();
            }

            // An error without a throwable reaches the caller only through onFinish, since onError
            // takes a Throwable.
            @Override
            public void onError() {
                fallback.onError();
                finish();
            }

            // Each caller callback is optional, so a null one is skipped.
            private void finish() {
                if (onFinish != null) onFinish.invoke();
            }
        });
    }
}
