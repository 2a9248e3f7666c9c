// Stand-in: the groups.* methods of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class GroupsMethods {
    private GroupsMethods() {
    }

    static void register(ApiServer server) {
        server.register("groups.getById", r -> {
            JsonArray result = new JsonArray();
            for (String id : r.optParam("group_ids", r.optParam("group_id", "")).split(",")) {
                if (!id.trim().isEmpty()) {
                    result.add(group(r, Integer.parseInt(id.trim().replace("-", ""))));
                }
            }
            return result;
        });
        server.register("catalog.getGroups", GroupsMethods::catalog);
        server.register("groups.join", r -> setMember(r, 1));
        server.register("groups.leave", r -> setMember(r, 0));
        // The caller's pending invitations: the communities, each with who invited ("invited_by").
        server.register("groups.getInvites", r -> {
            int userId = r.userId();
            JsonArray items = new JsonArray();
            for (com.google.gson.JsonElement e : r.state.list("community_invites")) {
                JsonObject invite = e.getAsJsonObject();
                if (invite.get("user_id").getAsInt() == userId) {
                    JsonObject group = group(r, invite.get("group_id").getAsInt()).deepCopy();
                    group.add("invited_by", invite.get("invited_by"));
                    items.add(group);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", items.size());
            answer.add("items", items);
            return answer;
        });
    }

    /**
     * catalog.getGroups: one section with the caller's invitations (if any) and the communities
     * (the joined ones first), the communities themselves beside it.
     */
    private static Object catalog(ApiServer.Request r) throws ApiServer.ApiError {
        int userId = r.userId();
        JsonArray groups = new JsonArray();
        JsonArray invites = new JsonArray();
        JsonArray profiles = new JsonArray();
        for (com.google.gson.JsonElement e : r.state.list("community_invites")) {
            JsonObject invite = e.getAsJsonObject();
            if (invite.get("user_id").getAsInt() == userId) {
                JsonObject group = group(r, invite.get("group_id").getAsInt()).deepCopy();
                group.add("invited_by", invite.get("invited_by"));
                groups.add(group);
                invites.add(group.get("id").getAsString());
                // The inviter beside the answer: a user among its profiles (a community is among its groups).
                JsonObject inviter = FriendsMethods.user(r.state, invite.get("invited_by").getAsInt());
                if (inviter != null && !profiles.contains(inviter)) {
                    profiles.add(inviter);
                }
            }
        }
        JsonArray communities = new JsonArray();
        // An invitation's community that the caller joined is among the communities too.
        JsonArray joinable = r.state.list("groups").deepCopy();
        r.state.list("invite_groups").forEach(g -> {
            if (g.getAsJsonObject().get("is_member").getAsInt() == 1) {
                joinable.add(g);
            }
        });
        for (int member = 1; member >= 0; member--) {
            for (com.google.gson.JsonElement e : joinable) {
                if (e.getAsJsonObject().get("is_member").getAsInt() == member) {
                    groups.add(e);
                    communities.add(e.getAsJsonObject().get("id").getAsString());
                }
            }
        }
        JsonArray blocks = new JsonArray();
        if (invites.size() > 0) {
            blocks.add(catalogBlock("groups_invites_" + userId, "groups_invites", "list", invites));
        }
        JsonObject header = catalogBlock("groups_header_" + userId, "none", "header", new JsonArray());
        header.getAsJsonObject("layout").addProperty("title", "Communities");
        blocks.add(header);
        blocks.add(catalogBlock("groups_" + userId, "groups", "list", communities));
        JsonObject section = new JsonObject();
        section.addProperty("id", "groups_" + userId);
        section.addProperty("title", "Communities");
        section.add("blocks", blocks);
        JsonArray sections = new JsonArray();
        sections.add(section);
        JsonObject catalog = new JsonObject();
        catalog.add("sections", sections);
        catalog.addProperty("default_section", "groups_" + userId);
        JsonObject answer = new JsonObject();
        answer.add("catalog", catalog);
        answer.add("groups", groups);
        answer.add("profiles", profiles);
        return answer;
    }

    static JsonObject catalogBlock(String id, String dataType, String layout, JsonArray items) {
        JsonObject block = new JsonObject();
        block.addProperty("id", id);
        block.addProperty("data_type", dataType);
        JsonObject l = new JsonObject();
        l.addProperty("name", layout);
        block.add("layout", l);
        block.add("item_ids", items);
        return block;
    }

    /** Joining or leaving also answers the caller's invitation to that community, if any. */
    private static Object setMember(ApiServer.Request r, int member) throws ApiServer.ApiError {
        int userId = r.userId();
        JsonObject group = group(r, r.intParam("group_id"));
        JsonArray invites = r.state.list("community_invites");
        for (int i = invites.size() - 1; i >= 0; i--) {
            JsonObject invite = invites.get(i).getAsJsonObject();
            if (invite.get("user_id").getAsInt() == userId && invite.get("group_id").getAsInt() == group.get("id").getAsInt()) {
                invites.remove(i);
            }
        }
        if (group.get("is_member").getAsInt() != member) {
            group.addProperty("is_member", member);
            group.addProperty("members_count", group.get("members_count").getAsInt() + (member == 1 ? 1 : -1));
        }
        return 1;
    }

    private static JsonObject group(ApiServer.Request r, int id) throws ApiServer.ApiError {
        JsonObject group = r.state.find("groups", id);
        if (group == null) {
            group = r.state.find("invite_groups", id);
        }
        if (group == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: group_id is invalid");
        }
        return group;
    }
}
