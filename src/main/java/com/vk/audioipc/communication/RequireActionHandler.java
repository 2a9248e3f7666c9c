/*
 * Lets a component be given an ActionHandler typed for ServiceAction objects.
 */
package com.vk.audioipc.communication;

import com.vk.audioipc.core.ActionHandler;

public interface RequireActionHandler {
    void setActionHandler(ActionHandler<ServiceAction> handler);
}
