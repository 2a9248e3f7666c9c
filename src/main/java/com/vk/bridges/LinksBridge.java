/*
 * Declares link handling: opening an action URL, and processing a URI with an optional source,
 * extra arguments and success, error and finish callbacks. The nested helper fills the omitted
 * trailing arguments with null and then forwards to processLink.
 */
package com.vk.bridges;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.vk.dto.common.actions.ActionOpenUrl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public interface LinksBridge {
   void openActionUrl(Context context, ActionOpenUrl action, String source);

   boolean processLink(Context context, Uri uri, boolean inApp, String source, Bundle args, Function0<Unit> onSuccess, Function1<? super Throwable, Unit> onError, Function0<Unit> onFinish);

   // Applies the Kotlin default arguments selected by the mask bits.
   public static final class LinksBridgeDefaults {
      /**
       * Each mask bit is 1 shifted left by the parameter's position in processLink: context 1, uri
       * 2, inApp 4, source 8, args 16, onSuccess 32, onError 64, onFinish 128. Only the last five
       * are checked; for example, mask 24 sends null for source and args, and a set bit overrides
       * any value the caller passed.
       */
      public static boolean processLink$default(LinksBridge bridge, Context context, Uri uri, boolean inApp, String source, Bundle args, Function0 onSuccess, Function1 onError, Function0 onFinish, int mask, Object marker) {
         if(marker == null) {
            if((mask & 8) != 0) {
               source = null;
            }

            if((mask & 16) != 0) {
               args = null;
            }

            if((mask & 32) != 0) {
               onSuccess = null;
            }

            if((mask & 64) != 0) {
               onError = null;
            }

            if((mask & 128) != 0) {
               onFinish = null;
            }

            return bridge.processLink(context, uri, inApp, source, args, onSuccess, onError, onFinish);
         } else {
            // A non-null marker marks a super call, which is rejected here instead of being
            // forwarded.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: process");
         }
      }
   }
}
