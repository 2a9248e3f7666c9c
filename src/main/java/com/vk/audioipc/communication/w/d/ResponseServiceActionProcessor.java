/*
 * Sends a response action back over the communication manager after logging it to telemetry. The
 * command goes out through CommunicationManagerDefaults.sendWithDefaults, with urgentSend chosen
 * from the command's type.
 */
package com.vk.audioipc.communication.w.d;

import com.vk.audioipc.communication.CommunicationManager;
import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.ServiceCmd;
import com.vk.audioipc.communication.a0.MusicPlayerTelemetry;
import com.vk.audioipc.communication.commands.ExceptionServiceCmd;
import com.vk.audioipc.communication.w.ServiceActionProcessor;

public final class ResponseServiceActionProcessor implements ServiceActionProcessor {

    private final CommunicationManager communicationManager;
    private final MusicPlayerTelemetry telemetry;

    public ResponseServiceActionProcessor(CommunicationManager communicationManager,
                                          MusicPlayerTelemetry telemetry) {
        this.communicationManager = communicationManager;
        this.telemetry = telemetry;
    }

    @Override
    public void process(ServiceAction action) {
        telemetry.logAction(action, true);
        ServiceCmd cmd = action.getCmd();
        // urgentSend is false only for an ExceptionServiceCmd. Any other command, including a null
        // one because instanceof is false for null, is sent with urgentSend true.
        boolean urgentSend = !(cmd instanceof ExceptionServiceCmd);
        CommunicationManager.CommunicationManagerDefaults.sendWithDefaults(communicationManager,
                cmd, urgentSend, false, 4, null);
    }
}
