// Stand-in: the discover.* feed methods and newsfeed.getCustom of the API stand-in, paged from the seed.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DiscoverMethods {
    private DiscoverMethods() {
    }

    static void register(ApiServer server) {
        server.register("discover.getCategories", r -> {
            r.userId();
            JsonObject answer = new JsonObject();
            JsonArray categories = r.state.list("discover_categories");
            answer.add("categories", categories.deepCopy());
            answer.addProperty("selected", 0);
            // With extended set, the selected tab comes with its first page.
            if ("1".equals(r.optParam("extended", "0")) && categories.size() > 0) {
                JsonObject first = categories.get(0).getAsJsonObject();
                answer.add("page", page(r, "discover_items", "category", first.has("id") ? first.get("id").getAsString() : null));
            }
            return answer;
        });
        server.register("discover.get", r -> {
            r.userId();
            return page(r, "discover_items", "category", null);
        });
        server.register("discover.getCustom", r -> {
            r.userId();
            return page(r, "discover_items", "category", r.param("custom_id"));
        });
        server.register("newsfeed.getCustom", r -> {
            r.userId();
            return page(r, "discover_posts", "feed", r.param("feed_id"));
        });
    }

    /** The items of the list whose key field equals value (or lacks it when value is null), count from start_from. */
    private static JsonObject page(ApiServer.Request r, String list, String key, String value) throws ApiServer.ApiError {
        int from = Integer.parseInt(r.optParam("start_from", "0"));
        int count = Integer.parseInt(r.optParam("count", "10"));
        JsonArray matching = new JsonArray();
        for (JsonElement e : r.state.list(list)) {
            JsonObject o = e.getAsJsonObject();
            String v = o.has(key) ? o.get(key).getAsString() : null;
            if (value == null ? v == null : value.equals(v)) {
                matching.add(o.deepCopy());
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(matching.size(), from + count); i++) {
            items.add(matching.get(i));
        }
        answer.add("items", items);
        if (from + count < matching.size()) {
            answer.addProperty("next_from", String.valueOf(from + count));
        }
        return answer;
    }
}
