/*
 * Callback pair through which a credentials request reports either its result or its cancellation.
 */
package com.vk.auth.t;

import com.vk.auth.api.models.AuthCredentials;

public interface CredentialsCallback {
    void onCredentials(AuthCredentials authCredentials, boolean z);

    void onCancelled();
}
