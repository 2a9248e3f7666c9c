// Stand-in: the internal.* notification methods of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class InternalMethods {
    private InternalMethods() {
    }

    static void register(ApiServer server) {
        // The signed-in user's notification banners: the seed's "user_notifications" not yet hidden.
        server.register("internal.getUserNotifications", r -> {
            r.userId();
            JsonArray items = new JsonArray();
            for (JsonElement e : r.state.list("user_notifications")) {
                if (!e.getAsJsonObject().has("hidden_reason")) {
                    items.add(e);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", items.size());
            answer.add("items", items);
            return answer;
        });
        // Hides one of the seed's "user_notifications" for good, keeping the answer (accept or
        // decline) as its "hidden_reason"; an unknown notification is error 100.
        server.register("internal.hideUserNotification", r -> {
            r.userId();
            int id = r.intParam("notification_id");
            String reason = r.param("reason");
            for (JsonElement e : r.state.list("user_notifications")) {
                JsonObject notification = e.getAsJsonObject();
                if (notification.get("id").getAsInt() == id) {
                    notification.addProperty("hidden_reason", reason);
                    return 1;
                }
            }
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: notification_id is invalid");
        });
    }
}
