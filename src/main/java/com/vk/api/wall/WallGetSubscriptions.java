/*
 * Requests one page of user profiles through the "execute.getWallSubscriptions" method and parses
 * each entry with UserProfile.PARSER, with offset and count choosing the page.
 */
package com.vk.api.wall;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.user.UserProfile;

public class WallGetSubscriptions extends ListAPIRequest<UserProfile> {
    public WallGetSubscriptions(int offset, int count) {
        super("execute.getWallSubscriptions", UserProfile.PARSER);
        addIntParam("offset", offset);
        addIntParam("count", count);
    }
}
