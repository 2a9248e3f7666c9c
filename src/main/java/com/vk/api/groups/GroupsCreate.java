/*
 * Creates a group from a title, type and subtype and returns the server's group, parsed into a
 * Group.
 */
package com.vk.api.groups;

import com.vk.api.base.ApiRequest;
import com.vk.dto.group.Group;
import com.vk.log.L;

import org.json.JSONObject;

public class GroupsCreate extends ApiRequest<Group> {

    public GroupsCreate(String title, String type, int subtype) {
        super("groups.create");
        addParam("title", title);
        addParam("type", type);
        addIntParam("subtype", subtype);
    }

    @Override
    public Group parse(JSONObject response) throws Exception {
        Group g = null;
        try {
            g = new Group(response.getJSONObject("response"));
            // adminLevel is set to 1 here on the returned object, not read from the response.
            g.adminLevel = 1;
        } catch (Exception e) {
            // Parse failures are only logged, so parse returns null rather than throwing.
            L.e(new Object[]{"vk", e});
        }
        return g;
    }
}
