/*
 * A single shared callback that passes each success or cancel it receives to every AuthCallback
 * registered with it. Registrations are held in a static copy-on-write set, so each notification
 * loop walks a snapshot taken when it starts. A listener may therefore add or remove callbacks
 * while being notified without breaking the loop.
 */
package com.vk.auth.main;

import com.vk.auth.api.models.AuthResult;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class AuthCallbackAdapter implements AuthCallback {

    /**
     * Set semantics mean a callback registered twice is stored once, and one removeCallback drops
     * it.
     */
    private static final CopyOnWriteArraySet<AuthCallback> callbacks = new CopyOnWriteArraySet<>();

    public static final AuthCallbackAdapter INSTANCE = new AuthCallbackAdapter();

    private AuthCallbackAdapter() {}

    @Override
    public void onCancel() {
        Iterator<AuthCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            it.next().onCancel();
        }
    }

    @Override
    public void onSuccess(AuthResult authResult) {
        Iterator<AuthCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            it.next().onSuccess(authResult);
        }
    }

    public final void addCallback(AuthCallback callback) {
        callbacks.add(callback);
    }

    public final void removeCallback(AuthCallback callback) {
        callbacks.remove(callback);
    }
}
