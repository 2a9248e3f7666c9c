// Stand-in: the users.* methods of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UsersMethods {
    private UsersMethods() {
    }

    static void register(ApiServer server) {
        // The users (or people) named by id or screen name, in the order asked; without user_ids, the caller.
        server.register("users.get", r -> {
            String ids = r.optParam("user_ids", null);
            JsonArray result = new JsonArray();
            if (ids == null) {
                result.add(r.state.find("users", r.userId()));
                return result;
            }
            for (String id : ids.split(",")) {
                JsonObject user = byIdOrName(r.state, id.trim());
                if (user != null) {
                    result.add(user);
                }
            }
            return result;
        });
    }

    private static JsonObject byIdOrName(State state, String key) {
        for (String list : new String[]{"users", "people"}) {
            for (JsonElement item : state.list(list)) {
                JsonObject user = item.getAsJsonObject();
                if (user.get("id").getAsString().equals(key) || user.get("screen_name").getAsString().equals(key)) {
                    return user;
                }
            }
        }
        return null;
    }
}
