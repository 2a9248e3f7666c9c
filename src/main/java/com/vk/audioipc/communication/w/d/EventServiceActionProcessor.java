/*
 * Forwards an event action over the communication manager. process first logs the action to
 * telemetry, then sends only its command. Because logging runs first, an action whose send throws
 * has still been logged. No lock is taken, unlike the lock and unlock processors.
 */
package com.vk.audioipc.communication.w.d;

import com.vk.audioipc.communication.CommunicationManager;
import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.a0.MusicPlayerTelemetry;
import com.vk.audioipc.communication.w.ServiceActionProcessor;

public final class EventServiceActionProcessor implements ServiceActionProcessor {

    private final CommunicationManager communicationManager;
    private final MusicPlayerTelemetry telemetry;

    public EventServiceActionProcessor(CommunicationManager communicationManager,
                                       MusicPlayerTelemetry telemetry) {
        this.communicationManager = communicationManager;
        this.telemetry = telemetry;
    }

    @Override
    public void process(ServiceAction action) {
        telemetry.logAction(action, true);
        communicationManager.send(action.getCmd());
    }
}
