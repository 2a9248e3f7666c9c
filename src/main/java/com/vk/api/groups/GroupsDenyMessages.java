/*
 * Sends messages.denyMessagesFromGroup for one group, keeping the group id it sends in a final
 * field.
 */
package com.vk.api.groups;

import com.vk.api.base.BooleanApiRequest;

public final class GroupsDenyMessages extends BooleanApiRequest {
    private final int groupId;

    public GroupsDenyMessages(int groupId) {
        super("messages.denyMessagesFromGroup");
        this.groupId = groupId;
        addIntParam("group_id", this.groupId);
    }
}
