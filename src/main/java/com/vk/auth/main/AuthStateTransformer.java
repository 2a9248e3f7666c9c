/*
 * Hook that can rewrite a VkAuthState before it is used. Its companion supplies a default that
 * returns the state unchanged.
 */
package com.vk.auth.main;

public interface AuthStateTransformer {

    AuthStateTransformer.Companion COMPANION = Companion.INSTANCE;

    VkAuthState transform(VkAuthState vkAuthState);


    public static final class Companion {

        /**
         * Built once in the static block and shared, so getDefault always returns the same
         * identity instance.
         */
        private static final AuthStateTransformer IDENTITY;

        static final AuthStateTransformer.Companion INSTANCE = new AuthStateTransformer.Companion();

        static {
            IDENTITY = new AuthStateTransformer() {
                @Override
                public VkAuthState transform(VkAuthState vkAuthState) {
                    return vkAuthState;
                }
            };
        }

        private Companion() {}

        /**
         * The identity default gives back exactly the object it was passed, null included.
         */
        public final AuthStateTransformer getDefault() {
            return IDENTITY;
        }
    }
}
