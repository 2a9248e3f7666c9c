/*
 * Callback that receives a token and secret pair whenever onCredentialsChanged is invoked.
 */
package com.vk.api.internal;

public interface ApiCredentialsChangeListener {
    void onCredentialsChanged(String token, String secret);
}
