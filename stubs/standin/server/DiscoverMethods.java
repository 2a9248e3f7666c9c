// Stand-in: the discover.* feed methods and newsfeed.getCustom of the API stand-in, paged from the seed;
// stories.getDiscover answers the stories of the seed's "discover_stories", one circle for each owner.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Serves discover and custom-feed pages by filtering one state list on a single field and slicing
 * the result by start_from and count. Post and article references are filled in from the state,
 * and post likes come from NewsfeedMethods.
 */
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
                answer.add("page", page(server, r, "discover_items", "category", first.has("id") ? first.get("id").getAsString() : null));
            }
            return answer;
        });
        server.register("discover.get", r -> {
            r.userId();
            // No category parameter is read here: the answer holds only the items that have no
            // category field.
            return page(server, r, "discover_items", "category", null);
        });
        server.register("discover.getCustom", r -> {
            r.userId();
            return page(server, r, "discover_items", "category", r.param("custom_id"));
        });
        server.register("stories.getDiscover", r -> {
            r.userId();
            JsonArray items = new JsonArray();
            JsonArray profiles = new JsonArray();
            JsonArray groups = new JsonArray();
            for (JsonElement e : r.state.list("discover_stories")) {
                JsonObject story = e.getAsJsonObject();
                int owner = story.get("owner_id").getAsInt();
                JsonObject circle = null;
                for (JsonElement c : items) {
                    if (c.getAsJsonObject().get("owner_id").getAsInt() == owner) {
                        circle = c.getAsJsonObject();
                    }
                }
                if (circle == null) {
                    circle = new JsonObject();
                    circle.addProperty("owner_id", owner);
                    circle.add("stories", new JsonArray());
                    items.add(circle);
                    JsonObject o = owner < 0 ? r.state.find("groups", -owner) : r.state.find("users", owner);
                    if (o != null) {
                        (owner < 0 ? groups : profiles).add(o.deepCopy());
                    }
                }
                circle.getAsJsonArray("stories").add(story.deepCopy());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", items.size());
            answer.add("items", items);
            answer.add("profiles", profiles);
            answer.add("groups", groups);
            return answer;
        });
        server.register("newsfeed.getCustom", r -> {
            r.userId();
            return page(server, r, "discover_posts", "feed", r.param("feed_id"));
        });
    }

    /**
     * A block names its post and its article by owner and id: they are given whole, the post with
     * its likes as they stand (the seed's "feed_likes"), the article with its page's address. An article that is gone
     * keeps what the block names, its page's address made from its name.
     */
    private static JsonObject resolve(ApiServer server, ApiServer.Request r, JsonObject item) throws ApiServer.ApiError {
        if (item.has("post")) {
            JsonObject ref = item.getAsJsonObject("post");
            int owner = ref.get("owner_id").getAsInt();
            int id = ref.get("id").getAsInt();
            for (JsonElement e : r.state.list("discover_posts")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("owner_id").getAsInt() == owner && p.get("id").getAsInt() == id) {
                    JsonObject post = p.deepCopy();
                    post.add("likes", NewsfeedMethods.likes(r, owner, id));
                    item.add("post", post);
                }
            }
        }
        if (item.has("article")) {
            JsonObject ref = item.getAsJsonObject("article");
            if (ref.has("name")) {
                // The article's view_url points at this server on the local loopback address and
                // its own port, not at the service's article pages.
                ref.addProperty("view_url", "http://127.0.0.1:" + server.getPort() + "/@" + ref.get("name").getAsString());
            }
            for (JsonElement e : r.state.list("articles")) {
                JsonObject a = e.getAsJsonObject();
                if (a.get("owner_id").getAsInt() == ref.get("owner_id").getAsInt() && a.get("id").getAsInt() == ref.get("id").getAsInt()) {
                    JsonObject article = a.deepCopy();
                    article.remove("text");
                    article.addProperty("view_url", "http://127.0.0.1:" + server.getPort() + "/@" + a.get("name").getAsString());
                    item.add("article", article);
                }
            }
        }
        if (item.has("items")) {
            JsonArray inner = new JsonArray();
            for (JsonElement e : item.getAsJsonArray("items")) {
                inner.add(resolve(server, r, e.getAsJsonObject()));
            }
            item.add("items", inner);
        }
        return item;
    }

    /** The items of the list whose key field equals value (or lacks it when value is null), count from start_from. */
    private static JsonObject page(ApiServer server, ApiServer.Request r, String list, String key, String value) throws ApiServer.ApiError {
        int from = Integer.parseInt(r.optParam("start_from", "0"));
        int count = Integer.parseInt(r.optParam("count", "10"));
        JsonArray matching = new JsonArray();
        for (JsonElement e : r.state.list(list)) {
            JsonObject o = e.getAsJsonObject();
            String v = o.has(key) ? o.get(key).getAsString() : null;
            if (value == null ? v == null : value.equals(v)) {
                matching.add(resolve(server, r, o.deepCopy()));
            }
        }
        JsonObject answer = new JsonObject();
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(matching.size(), from + count); i++) {
            items.add(matching.get(i));
        }
        answer.add("items", items);
        // The owners of the blocks' posts and articles.
        JsonArray profiles = new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonElement e : items) {
            for (String part : new String[]{"post", "article"}) {
                JsonObject o = e.getAsJsonObject().getAsJsonObject(part);
                int owner = o != null && o.has("owner_id") ? o.get("owner_id").getAsInt() : 0;
                JsonObject found = owner < 0 ? r.state.find("groups", -owner) : owner > 0 ? r.state.find("users", owner) : null;
                if (found != null && !(owner < 0 ? groups : profiles).contains(found)) {
                    (owner < 0 ? groups : profiles).add(found.deepCopy());
                }
            }
        }
        answer.add("profiles", profiles);
        answer.add("groups", groups);
        if (from + count < matching.size()) {
            answer.addProperty("next_from", String.valueOf(from + count));
        }
        return answer;
    }
}
