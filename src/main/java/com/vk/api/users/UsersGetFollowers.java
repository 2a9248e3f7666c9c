/*
 * Pages through a user's followers with users.getFollowers, asking for online info and three photo
 * sizes, and parses each entry with UserProfile.PARSER.
 */
package com.vk.api.users;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.user.UserProfile;

public class UsersGetFollowers extends ListAPIRequest<UserProfile> {

    public UsersGetFollowers(int uid, int offset, int count) {
        super("users.getFollowers", UserProfile.PARSER);
        param("fields", "online_info,photo_100,photo_200,photo_50");
        paramInt("user_id", uid);
        paramInt("offset", offset);
        paramInt("count", count);
    }
}
