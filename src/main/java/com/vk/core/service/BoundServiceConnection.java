package com.vk.core.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.vk.core.util.AppContextHolder;

/**
 * Connection to a service of this process that hands itself out through a {@link LocalBinder}.
 * bind() starts the service, so it outlives the connection, and binds to it; the service object
 * is available once connected.
 */
public abstract class BoundServiceConnection<S> implements ServiceConnection {
    public interface ConnectionCallback {
        void onServiceConnected();
    }

    /**
     * Binder that a bound service returns from onBind, carrying the service itself.
     */
    public static class LocalBinder<S> extends Binder {
        private final S service;

        public LocalBinder(S service) {
            this.service = service;
        }

        public S getService() {
            return service;
        }
    }

    private final ConnectionCallback callback;
    /**
     * volatile because the connection callbacks write it on the main thread while other threads
     * may read it.
     */
    private volatile S service;
    private boolean bound;

    protected BoundServiceConnection(ConnectionCallback callback) {
        this.callback = callback;
    }

    protected abstract Intent createBindIntent();

    protected abstract Intent createStartIntent();

    protected Context getContext() {
        return AppContextHolder.appContext;
    }

    @Nullable
    public S getService() {
        return service;
    }

    public boolean isBound() {
        return bound;
    }

    public void bind() {
        if (bound) {
            return;
        }
        // Starting the service first keeps it running after unbind; BIND_AUTO_CREATE creates it if
        // the start has not happened yet.
        BoundServiceManager.startService(createStartIntent());
        // False means the bind failed, so a later bind() tries again.
        bound = getContext().bindService(createBindIntent(), this, Context.BIND_AUTO_CREATE);
    }

    public void unbind() {
        if (bound) {
            // Unbinding a connection that is not bound throws IllegalArgumentException, hence the
            // guard.
            getContext().unbindService(this);
            bound = false;
        }
        // The service is cleared and onRelease runs even when nothing was bound.
        service = null;
        onRelease();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Only a LocalBinder created in this process casts; any other binder throws
        // ClassCastException.
        service = ((LocalBinder<S>) binder).getService();
        onConnected();
        // The subclass hook runs first, so the callback sees the subclass ready.
        callback.onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The binding stays, and the service comes back through onServiceConnected if it restarts,
        // so bound stays true.
        service = null;
        onDisconnected();
    }

    protected void onConnected() {
    }

    protected void onDisconnected() {
    }

    protected void onRelease() {
    }
}
