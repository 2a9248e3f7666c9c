// Stand-in: articles.getByLink and articles.getOwnerPublished of the API stand-in and the article pages themselves
// (/@name), from the seed's "articles".
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;

import java.nio.charset.StandardCharsets;

final class ArticlesMethods {
    private ArticlesMethods() {
    }

    static void register(ApiServer server) {
        // Each link (comma-separated, https://vk.com/@name or the page's own address) names an article by its name;
        // unknown links are left out, and when none names an article the answer is error 104 (not found). The articles
        // come with their owners' profiles and groups.
        server.register("articles.getByLink", r -> {
            r.userId();
            JsonArray items = new JsonArray();
            JsonArray profiles = new JsonArray();
            JsonArray groups = new JsonArray();
            for (String link : r.param("links").split(",")) {
                JsonObject article = find(r.state, name(link));
                if (article == null) {
                    continue;
                }
                JsonObject item = article.deepCopy();
                item.remove("text");
                item.addProperty("view_url", "http://127.0.0.1:" + server.getPort() + "/@" + article.get("name").getAsString());
                items.add(item);
                int owner = article.get("owner_id").getAsInt();
                JsonObject o = owner < 0 ? r.state.find("groups", -owner) : r.state.find("users", owner);
                if (o != null) {
                    (owner < 0 ? groups : profiles).add(o.deepCopy());
                }
            }
            if (items.size() == 0) {
                throw new ApiServer.ApiError(104, "Not found");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", items.size());
            answer.add("items", items);
            answer.add("profiles", profiles);
            answer.add("groups", groups);
            return answer;
        });
        registerOwnerPublished(server);
    }

    /**
     * articles.getOwnerPublished: an owner's articles, newest (sort_by=date) or most viewed first, count from offset,
     * with the owner as the author page shows it: a user with its followers and the caller's friend status, a
     * community with its members and whether the caller is one.
     */
    private static void registerOwnerPublished(ApiServer server) {
        server.register("articles.getOwnerPublished", r -> {
            int me = r.userId();
            int owner = r.intParam("owner_id");
            int offset = Integer.parseInt(r.optParam("offset", "0"));
            int count = Integer.parseInt(r.optParam("count", "20"));
            boolean byViews = "views".equals(r.optParam("sort_by", "date"));
            java.util.List<JsonObject> mine = new java.util.ArrayList<>();
            for (JsonElement e : r.state.list("articles")) {
                if (e.getAsJsonObject().get("owner_id").getAsInt() == owner) {
                    mine.add(e.getAsJsonObject());
                }
            }
            mine.sort((a, b) -> byViews ? b.get("views").getAsInt() - a.get("views").getAsInt() : b.get("id").getAsInt() - a.get("id").getAsInt());
            JsonArray items = new JsonArray();
            for (int i = offset; i < Math.min(mine.size(), offset + count); i++) {
                JsonObject item = mine.get(i).deepCopy();
                item.remove("text");
                item.addProperty("view_url", "http://127.0.0.1:" + server.getPort() + "/@" + item.get("name").getAsString());
                items.add(item);
            }
            JsonArray profiles = new JsonArray();
            JsonArray groups = new JsonArray();
            JsonObject o = owner < 0 ? r.state.find("groups", -owner) : r.state.find("users", owner);
            if (o == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: owner_id is invalid");
            }
            JsonObject author = o.deepCopy();
            if (owner < 0) {
                author.addProperty("member_status", author.get("is_member").getAsInt());
                groups.add(author);
            } else {
                // is_closed is always false in this stub, unlike the real service, which gives
                // true for a user whose profile is closed.
                author.addProperty("is_closed", false);
                author.addProperty("domain", author.get("screen_name").getAsString());
                int followers = 0;
                int status = 0;
                for (JsonElement e : r.state.list("friend_requests")) {
                    JsonObject q = e.getAsJsonObject();
                    if (q.get("to").getAsInt() == owner) {
                        followers++;
                        status = q.get("from").getAsInt() == me ? 1 : status;
                    } else if (q.get("from").getAsInt() == owner && q.get("to").getAsInt() == me) {
                        status = 2;
                    }
                }
                for (JsonElement e : r.state.list("friendships")) {
                    JsonObject f = e.getAsJsonObject();
                    int a = f.get("a").getAsInt();
                    int b = f.get("b").getAsInt();
                    if (a == owner || b == owner) {
                        followers++;
                        status = a == me || b == me ? 3 : status;
                    }
                }
                author.addProperty("followers_count", followers);
                author.addProperty("friend_status", status);
                profiles.add(author);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", mine.size());
            answer.add("items", items);
            answer.add("profiles", profiles);
            answer.add("groups", groups);
            return answer;
        });
    }

    /** The article page: its title and text as HTML; an unknown name is 404. */
    static HttpHandler page(State state) {
        return exchange -> {
            JsonObject article;
            synchronized (state) {
                article = find(state, name(exchange.getRequestURI().getPath()));
            }
            byte[] body = (article == null ? "<html><body>Not found</body></html>"
                    : "<html><body><h1>" + article.get("title").getAsString() + "</h1><p>" + article.get("text").getAsString() + "</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(article == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        };
    }

    private static String name(String link) {
        String s = link.trim();
        int q = s.indexOf('?');
        if (q >= 0) {
            s = s.substring(0, q);
        }
        int at = s.lastIndexOf("/@");
        return at < 0 ? s : s.substring(at + 2);
    }

    private static JsonObject find(State state, String name) {
        for (JsonElement e : state.list("articles")) {
            if (e.getAsJsonObject().get("name").getAsString().equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
