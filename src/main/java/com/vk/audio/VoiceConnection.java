/*
 * Binds to AudioMessagePlayerService and forwards listener registrations to it. While getService()
 * returns null, add and remove requests are queued in two sets instead of reaching the service.
 * Once onConnected() runs, the queued requests are replayed through the same public methods and
 * the sets are cleared.
 */
package com.vk.audio;

import android.content.Intent;

import com.vk.core.service.BoundServiceConnection;

import java.util.HashSet;
import java.util.Set;

public class VoiceConnection extends BoundServiceConnection<AudioMessagePlayerService> {
    // Listener changes requested before the service is connected, applied in onConnected()
    private final Set<VoiceListener> pendingAdds = new HashSet<>();
    private final Set<VoiceListener> pendingRemoves = new HashSet<>();

    public VoiceConnection(ConnectionCallback callback) {
        super(callback);
    }

    public void addListener(VoiceListener voiceListener) {
        AudioMessagePlayerService service = getService();
        if (service == null) {
            // Dropping any queued remove first means a later add overrides an earlier one. For
            // example, remove(A) then add(A) before connecting leaves A only in pendingAdds, so A
            // is added once on connect.
            this.pendingRemoves.remove(voiceListener);
            this.pendingAdds.add(voiceListener);
            return;
        }
        service.addListener(voiceListener);
    }

    @Override
    protected Intent createBindIntent() {
        // The bind and start intents are identical explicit intents for the player service, with
        // no action or extras.
        return new Intent(getContext(), AudioMessagePlayerService.class);
    }

    public void removeListener(VoiceListener voiceListener) {
        AudioMessagePlayerService service = getService();
        if (service == null) {
            // Mirrors addListener, so a remove queued after an add cancels that add rather than
            // being replayed after it.
            this.pendingAdds.remove(voiceListener);
            this.pendingRemoves.add(voiceListener);
            return;
        }
        service.removeListener(voiceListener);
    }

    @Override
    protected Intent createStartIntent() {
        return new Intent(getContext(), AudioMessagePlayerService.class);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    protected void onDisconnected() {
        super.onDisconnected();
    }

    @Override
    protected void onConnected() {
        // Re-enters addListener now that getService() is non-null, so each pending listener goes
        // straight to the service. A listener is queued in at most one set, which holds its latest
        // request.
        for (VoiceListener voiceListener : this.pendingAdds) {
            addListener(voiceListener);
        }
        for (VoiceListener voiceListener : this.pendingRemoves) {
            removeListener(voiceListener);
        }
        // Cleared only after both loops, so a later onConnected call does not replay these
        // requests a second time.
        this.pendingAdds.clear();
        this.pendingRemoves.clear();
    }

    @Override
    protected void onRelease() {
        super.onRelease();
    }
}
