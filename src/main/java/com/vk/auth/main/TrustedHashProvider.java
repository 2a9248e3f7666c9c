/*
 * Stores and reads a per-auth-state trusted hash, and needs init with a context first. Its
 * companion offers a default that keeps nothing.
 */
package com.vk.auth.main;

import android.content.Context;

public interface TrustedHashProvider {

    Companion COMPANION = Companion.INSTANCE;

    void init(Context context);

    String getTrustedHash(Context context, VkAuthState orig);

    void saveTrustedHash(Context context, VkAuthState orig, String expectedHash);

    final class Companion {

        /**
         * The default returns null from getTrustedHash and ignores saves, so callers must handle a
         * null hash.
         */
        private static final TrustedHashProvider noOp;

        static final Companion INSTANCE = new Companion();

        static {
            noOp = new TrustedHashProvider() {

                @Override
                public void init(Context context) {

                }

                @Override
                public String getTrustedHash(Context context, VkAuthState vkAuthState) {
                    return null;
                }

                @Override
                public void saveTrustedHash(Context context, VkAuthState vkAuthState, String hash) {

                }
            };
        }

        private Companion() {}

        /**
         * Returns the same shared no-op instance on every call.
         */
        public final TrustedHashProvider getDefault() {
            return noOp;
        }
    }
}
