/*
 * Builds a groups.setPushMessagesSettings request that sends the enabled flag as the state
 * parameter for one group.
 */
package com.vk.api.groups;

import com.vk.api.base.BooleanApiRequest;

public final class GroupsSetPushMessagesSettings extends BooleanApiRequest {

    public GroupsSetPushMessagesSettings(int groupId, boolean enabled) {
        super("groups.setPushMessagesSettings");
        putInt("group_id", groupId);
        putBoolean("state", enabled);
    }
}
