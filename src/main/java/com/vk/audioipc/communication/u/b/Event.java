/*
 * ServiceAction that does nothing beyond wrapping the given ServiceCmd via its parent constructor.
 */
package com.vk.audioipc.communication.u.b;

import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.ServiceCmd;

public final class Event extends ServiceAction {
    public Event(ServiceCmd cmd) {
        super(cmd);
    }

}
