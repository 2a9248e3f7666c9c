/*
 * Declares the operations for saving, removing and requesting stored credentials, for registering
 * callbacks, and for routing activity results back to the manager. The nested Holder singleton,
 * exposed as HOLDER, returns a fallback implementation built once when Holder is initialised. In
 * that fallback, requestCredentials answers at once by calling onCancelled on a non-null callback,
 * so callers never wait for credentials.
 */
package com.vk.auth.t;

import com.vk.auth.api.models.AuthCredentials;

public interface CredentialsManager {

    /**
     * Interface fields are implicitly public static final, so this is the one shared Holder for
     * all callers.
     */
    Holder HOLDER = Holder.INSTANCE;

    final class Holder {
        static final Holder INSTANCE = new Holder();
        private static final CredentialsManager noOpManager;

        static {
            // Fallback manager that stores nothing and cancels every request
            noOpManager = new CredentialsManager() {
                @Override
                public void saveCredentials(AuthCredentials authCredentials) {
                }

                @Override
                public void addCallback(CredentialsCallback credentialsCallback) {
                }

                @Override
                public void removeCredentials(AuthCredentials authCredentials) {
                }

                @Override
                public void requestCredentials(CredentialsCallback credentialsCallback) {
                    // A null callback is simply skipped instead of causing an exception, so
                    // callers may pass null.
                    if (credentialsCallback != null) {
                        credentialsCallback.onCancelled();
                    }
                }

                @Override
                public void removeCallback(CredentialsCallback credentialsCallback) {
                }

                @Override
                public boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
                    // Returning false tells the caller that this result is not one the manager
                    // took, so the caller keeps handling it.
                    return false;
                }
            };
        }

        private Holder() {
        }

        public final CredentialsManager getManager() {
            // Every call returns the same instance, so callbacks added through it are not kept
            // anywhere.
            return noOpManager;
        }
    }

    void addCallback(CredentialsCallback credentialsCallback);

    void removeCallback(CredentialsCallback credentialsCallback);

    void removeCredentials(AuthCredentials authCredentials);

    void requestCredentials(CredentialsCallback credentialsCallback);

    void saveCredentials(AuthCredentials authCredentials);

    /**
     * Takes the result of a credentials request it started; true when it was one.
     */
    boolean onActivityResult(int requestCode, int resultCode, android.content.Intent data);
}
