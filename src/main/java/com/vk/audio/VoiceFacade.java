/*
 * Keeps a static map from each OnConnectionListener to its own VoiceConnection. connect() creates
 * the connection, binds it and stores it. addListener and removeListener look the connection up
 * and do nothing for a listener that was never connected or was already disconnected. disconnect()
 * unbinds the connection and drops the entry, so connect must come first for the other calls to
 * take effect.
 */
package com.vk.audio;

import androidx.annotation.NonNull;

import com.vk.core.service.BoundServiceConnection;
import com.vk.core.service.OnConnectionListener;
import com.vk.core.util.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

public final class VoiceFacade extends VoiceIntents {
    /**
     * Keyed by the listener object. A second connect with the same listener replaces the stored
     * connection.
     */
    private static final Map<OnConnectionListener, VoiceConnection> connections = new HashMap();

    public static void connect(@NonNull final OnConnectionListener listener) {
        VoiceConnection connection = new VoiceConnection(new BoundServiceConnection.ConnectionCallback() {
            @Override
            public void onServiceConnected() {
                // Posting to the UI thread makes listener.onConnected run on the main thread,
                // whatever thread delivers the service callback.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConnected();
                    }
                });
            }
        });
        connection.bind();
        connections.put(listener, connection);
    }

    public static void addListener(OnConnectionListener connectionListener, VoiceListener voiceListener) {
        VoiceConnection connection = connections.get(connectionListener);
        if (connection != null) {
            connection.addListener(voiceListener);
        }
    }

    public static void disconnect(OnConnectionListener connectionListener) {
        VoiceConnection connection = connections.get(connectionListener);
        // The entry is removed whether or not the connection was still bound, so later calls for
        // this listener are ignored.
        if (connection != null && connection.isBound()) {
            connection.unbind();
        }
        connections.remove(connectionListener);
    }

    public static void removeListener(OnConnectionListener connectionListener, VoiceListener voiceListener) {
        VoiceConnection connection = connections.get(connectionListener);
        if (connection != null) {
            connection.removeListener(voiceListener);
        }
    }
}
