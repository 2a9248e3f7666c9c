// Stand-in: the apps.* methods (mini apps) of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class AppsMethods {
    private AppsMethods() {
    }

    static void register(ApiServer server) {
        server.register("apps.get", r -> {
            JsonObject app = r.state.find("apps", r.intParam("app_id"));
            if (app == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: app_id is invalid");
            }
            JsonArray items = new JsonArray();
            items.add(app.deepCopy());
            JsonObject result = new JsonObject();
            result.addProperty("count", 1);
            result.add("items", items);
            return result;
        });
    }
}
