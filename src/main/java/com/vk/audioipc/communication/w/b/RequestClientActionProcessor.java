/*
 * Sends client commands to the service: each action's command is wrapped in a Request tagged with
 * this client's id and sent through the sender the provider returns at that moment.
 */
package com.vk.audioipc.communication.w.b;

import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.u.b.Request;
import com.vk.audioipc.communication.w.ServiceActionProcessor;
import com.vk.audioipc.core.communication.ActionSender;
import com.vk.music.logger.MusicLogger;

import kotlin.jvm.functions.Function0;

public final class RequestClientActionProcessor implements ServiceActionProcessor {

    private final Function0<ActionSender<ServiceAction>> senderProvider;
    private final String clientId;

    public RequestClientActionProcessor(Function0<ActionSender<ServiceAction>> senderProvider,
                                        String clientId) {
        this.senderProvider = senderProvider;
        this.clientId = clientId;
    }

    @Override
    public void process(ServiceAction action) {
        MusicLogger.log("requestClientCmdExecution: ", action);
        // The sender is absent while no connection is established
        ActionSender sender = this.senderProvider.invoke();
        // With no sender the action is dropped after logging, with no queueing or retry.
        if(sender != null) {
            sender.send(new Request(this.clientId, action.getCmd()));
        }
    }
}
