// Stand-in: the methods of the API stand-in that a live broadcast's "friends watching" widget calls.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LiveMethods {
    private LiveMethods() {
    }

    static void register(ApiServer server) {
        // The ids of the user's friends (in "friendships") who are online now.
        server.register("friends.getOnline", r -> {
            int id = Integer.parseInt(r.optParam("user_id", String.valueOf(r.userId())));
            JsonArray online = new JsonArray();
            for (JsonElement e : r.state.list("friendships")) {
                JsonObject f = e.getAsJsonObject();
                int other = f.get("a").getAsInt() == id ? f.get("b").getAsInt() : f.get("b").getAsInt() == id ? f.get("a").getAsInt() : 0;
                JsonObject user = other == 0 ? null : person(r.state, other);
                if (user != null && user.has("online") && user.get("online").getAsInt() == 1) {
                    online.add(other);
                }
            }
            return online;
        });
        // A page of a community's members (seed "group_members"), with the member count.
        server.register("groups.getMembers", r -> {
            int groupId = r.intParam("group_id");
            if (r.state.find("groups", groupId) == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: group_id is invalid");
            }
            JsonArray members = new JsonArray();
            for (JsonElement e : r.state.list("group_members")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject user = m.get("group_id").getAsInt() == groupId ? person(r.state, m.get("user_id").getAsInt()) : null;
                if (user != null) {
                    // Members are whole user objects even without a fields parameter, where the
                    // real method returns bare ids unless fields are asked for; count is also not
                    // capped at the real maximum of 1000.
                    members.add(user);
                }
            }
            int offset = Integer.parseInt(r.optParam("offset", "0"));
            int count = Integer.parseInt(r.optParam("count", "1000"));
            JsonArray items = new JsonArray();
            for (int i = offset; i < members.size() && i < offset + count; i++) {
                items.add(members.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", members.size());
            answer.add("items", items);
            return answer;
        });
    }

    static JsonObject person(State state, int id) {
        JsonObject user = state.find("users", id);
        return user != null ? user : state.find("people", id);
    }
}
