/*
 * Lists a user's groups through "execute.groupsGet" with extended data, parsing each item with
 * Group.PARSER.
 */
package com.vk.api.execute;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.group.Group;

public class ExecuteGroupsGet extends ListAPIRequest<Group> {

    public ExecuteGroupsGet(int userId) {
        // The one-argument constructor uses this default field list; pass fields explicitly to ask
        // for others.
        this(userId, "start_date,members_count,verified,screen_name,activity,trending,can_upload_story," +
                "using_vkpay_market_app,has_market_app");
    }

    public ExecuteGroupsGet(int userId, String fields) {
        super("execute.groupsGet");
        setItemParser(Group.PARSER);
        putInt("user_id", userId);
        putInt("extended", 1);
        putString("fields", fields);
    }

}
