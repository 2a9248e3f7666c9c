/*
 * Base users.search request that sets the query, paging and a fixed field list, with each result
 * parsed as a SearchProfile.
 */
package com.vk.api.users;

import com.vk.api.base.ListAPIRequest;

public class BaseUsersSearch extends ListAPIRequest<UsersSearch.SearchProfile> {

    public BaseUsersSearch(String query, int offset, int count) {
        super("users.search", UsersSearch.SearchProfile.PARSER);
        // Double quotes are backslash-escaped, e.g. a"b is sent as a\"b; a null query throws here.
        param("q", query.replace("\"", "\\\""));
        paramInt("offset", offset);
        paramInt("count", count);
        param("fields", "photo_50,photo_100,photo_200,is_friend, verified");
    }
}
