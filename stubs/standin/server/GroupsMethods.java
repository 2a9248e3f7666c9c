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
