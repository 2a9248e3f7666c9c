/*
 * Contract for learning how an authentication attempt ended: with a result, or cancelled.
 */
package com.vk.auth.main;

import com.vk.auth.api.models.AuthResult;

public interface AuthCallback {

    void onSuccess(AuthResult authResult);

    void onCancel();
}
