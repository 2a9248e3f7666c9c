/*
 * Like Event, a ServiceAction only wrapping a ServiceCmd; its class alone sets it apart.
 */
package com.vk.audioipc.communication.u.b;

import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.ServiceCmd;

public final class Response extends ServiceAction {

    public Response(ServiceCmd cmd) {
        super(cmd);
    }
}
