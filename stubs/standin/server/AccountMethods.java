// Stand-in: the account.* help hint methods of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class AccountMethods {
    private AccountMethods() {
    }

    /**
     * Hints come only from the seed's help_hints list, and showing or hiding one changes only this
     * in-memory State rather than anything kept by the real service.
     */
    static void register(ApiServer server) {
        // The hints of the seed's "help_hints" that were shown to the caller.
        server.register("account.getHelpHints", r -> {
            JsonPrimitive user = new JsonPrimitive(r.userId());
            JsonArray items = new JsonArray();
            for (JsonElement e : r.state.list("help_hints")) {
                JsonObject hint = e.getAsJsonObject();
                if (hint.getAsJsonArray("shown_to").contains(user)) {
                    JsonObject item = new JsonObject();
                    item.add("id", hint.get("id"));
                    item.add("title", hint.get("title"));
                    item.add("description", hint.get("description"));
                    items.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("items", items);
            return result;
        });
        // Shows the hint to the caller; an unknown hint is error 100.
        server.register("account.showHelpHint", r -> {
            JsonPrimitive user = new JsonPrimitive(r.userId());
            String id = r.param("hint_id");
            for (JsonElement e : r.state.list("help_hints")) {
                JsonObject hint = e.getAsJsonObject();
                if (hint.get("id").getAsString().equals(id)) {
                    JsonArray shown = hint.getAsJsonArray("shown_to");
                    if (!shown.contains(user)) {
                        shown.add(user);
                    }
                    return 1;
                }
            }
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: hint_id is unknown");
        });
        // Takes the caller off the hint's shown_to; hiding a hint not shown answers 1 too.
        server.register("account.hideHelpHint", r -> {
            JsonPrimitive user = new JsonPrimitive(r.userId());
            String id = r.param("hint_id");
            for (JsonElement e : r.state.list("help_hints")) {
                JsonObject hint = e.getAsJsonObject();
                if (hint.get("id").getAsString().equals(id)) {
                    hint.getAsJsonArray("shown_to").remove(user);
                    return 1;
                }
            }
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: hint_id is unknown");
        });
    }
}
