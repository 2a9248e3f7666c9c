// Stand-in: the utils.* link methods of the API stand-in.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UtilsMethods {
    private UtilsMethods() {
    }

    static void register(ApiServer server) {
        // A short link (vk.cc/KEY) of the seed's "short_links" resolves to its target; an unknown
        // one is error 100.
        server.register("utils.resolveShortLink", r -> {
            String url = r.param("url");
            String key = url.substring(url.lastIndexOf('/') + 1);
            for (JsonElement e : r.state.list("short_links")) {
                JsonObject link = e.getAsJsonObject();
                if (link.get("key").getAsString().equals(key)) {
                    JsonObject action = new JsonObject();
                    action.addProperty("url", link.get("url").getAsString());
                    action.addProperty("target", "internal");
                    JsonObject result = new JsonObject();
                    result.add("action", action);
                    return result;
                }
            }
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: url is not a short link");
        });
    }
}
