package com.vk.api.users;

import android.text.TextUtils;

/**
 * @see BaseUsersSearch
 */
public class UsersSearch extends BaseUsersSearch {

    public UsersSearch(String query, String fromList, int groupId, int offset, int count) {
        super(query, offset, count);
        paramInt("group_id", groupId);
        // from_list is sent only when not empty.
        if (!TextUtils.isEmpty(fromList)) {
            param("from_list", fromList);
        }
    }
}
