/*
 * Contract for components that each handle one incoming service action.
 */
package com.vk.audioipc.communication.w;

import com.vk.audioipc.communication.ServiceAction;

public interface ServiceActionProcessor {

    void process(ServiceAction action);
}
