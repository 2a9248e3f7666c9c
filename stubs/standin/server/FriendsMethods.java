// Stand-in: the friends.add and friends.delete methods of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class FriendsMethods {
    private FriendsMethods() {
    }

    static void register(ApiServer server) {
        // A request from the caller to the user (kept in "friend_requests"): 1, request sent.
        server.register("friends.add", r -> {
            int from = r.userId();
            int to = r.intParam("user_id");
            if (r.state.find("users", to) == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: user_id is invalid");
            }
            if (indexOf(r.state.list("friend_requests"), from, to) < 0) {
                JsonObject request = new JsonObject();
                request.addProperty("from", from);
                request.addProperty("to", to);
                r.state.list("friend_requests").add(request);
            }
            return 1;
        });
        // Takes back the caller's request to the user.
        server.register("friends.delete", r -> {
            JsonArray requests = r.state.list("friend_requests");
            int i = indexOf(requests, r.userId(), r.intParam("user_id"));
            if (i >= 0) {
                requests.remove(i);
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", 1);
            result.addProperty("out_request_deleted", i >= 0 ? 1 : 0);
            return result;
        });
    }

    private static int indexOf(JsonArray requests, int from, int to) {
        for (int i = 0; i < requests.size(); i++) {
            JsonObject request = requests.get(i).getAsJsonObject();
            if (request.get("from").getAsInt() == from && request.get("to").getAsInt() == to) {
                return i;
            }
        }
        return -1;
    }
}
