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
    }

    private static Object setMember(ApiServer.Request r, int member) throws ApiServer.ApiError {
        r.userId();
        JsonObject group = group(r, r.intParam("group_id"));
        if (group.get("is_member").getAsInt() != member) {
            group.addProperty("is_member", member);
            group.addProperty("members_count", group.get("members_count").getAsInt() + (member == 1 ? 1 : -1));
        }
        return 1;
    }

    private static JsonObject group(ApiServer.Request r, int id) throws ApiServer.ApiError {
        JsonObject group = r.state.find("groups", id);
        if (group == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: group_id is invalid");
        }
        return group;
    }
}
