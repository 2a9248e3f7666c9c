/*
 * Builds a notifications.trackPushInteraction request that carries a push's stat string and the
 * kind of interaction performed with it.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

public final class NotificationsTrackPushInteraction extends BooleanApiRequest {

    public NotificationsTrackPushInteraction(String stat, String interactionType) {
        super("notifications.trackPushInteraction");
        addParam("stat", stat);
        addParam("interaction_type", interactionType);
    }
}
