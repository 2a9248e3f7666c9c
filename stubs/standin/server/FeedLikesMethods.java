// Stand-in: newsfeed.getLikes of the API stand-in, the caller's liked posts from the seed's "feed_likes", paged, with
// the first page of the caller's liked photos ("photos") when the kinds asked for take photos in;
// fave.getPhotos, the caller's liked photos from "fave_photos", newest first, paged by start_from or offset, each
// size's picture at /photo/<file> (a JPEG of the size in the photo's seeded colour; so too the icons of "app_activities");
// likes.add and likes.delete of a post, kept in "feed_likes" (the liked posts list then has it, or not).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

final class FeedLikesMethods {
    private FeedLikesMethods() {
    }

    static void register(ApiServer server) {
        // The caller's likes of the kinds in filters (comma-separated), newest first, count (25) from start_from.
        server.register("newsfeed.getLikes", r -> {
            int user = r.userId();
            List<String> kinds = Arrays.asList(r.optParam("filters", "post").split(","));
            int from = Integer.parseInt(r.optParam("start_from", "0"));
            int count = Integer.parseInt(r.optParam("count", "25"));
            JsonArray liked = new JsonArray();
            for (JsonElement e : r.state.list("feed_likes")) {
                JsonObject like = e.getAsJsonObject();
                if (like.get("user_id").getAsInt() == user && kinds.contains(like.get("type").getAsString())) {
                    liked.add(like);
                }
            }
            JsonArray items = new JsonArray();
            for (int i = from; i < Math.min(liked.size(), from + count); i++) {
                JsonObject like = liked.get(liked.size() - 1 - i).getAsJsonObject();
                JsonObject post = new JsonObject();
                post.add("type", like.get("type"));
                post.add("owner_id", like.get("owner_id"));
                post.add("id", like.get("id"));
                post.add("text", like.get("text"));
                items.add(post);
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            if (from + count < liked.size()) {
                answer.addProperty("next_from", String.valueOf(from + count));
            }
            if (kinds.contains("photo")) {
                answer.add("photos", photos(server, r, 0, 50));
            }
            return answer;
        });
        server.register("fave.getPhotos", r -> photos(server, r, Integer.parseInt(r.optParam("start_from", r.optParam("offset", "0"))),
                Integer.parseInt(r.optParam("count", "50"))));
        server.register("likes.add", r -> like(r, true));
        server.register("likes.delete", r -> like(r, false));
    }

    /** The caller's liked photos, newest first, count from from, their sizes' pictures on this server. */
    private static JsonObject photos(ApiServer server, ApiServer.Request r, int from, int count) throws ApiServer.ApiError {
        int user = r.userId();
        JsonArray liked = new JsonArray();
        for (JsonElement e : r.state.list("fave_photos")) {
            if (e.getAsJsonObject().get("user_id").getAsInt() == user) {
                liked.add(e);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(liked.size(), from + count); i++) {
            JsonObject photo = liked.get(liked.size() - 1 - i).getAsJsonObject().deepCopy();
            photo.remove("user_id");
            for (JsonElement size : photo.getAsJsonArray("sizes")) {
                JsonObject image = size.getAsJsonObject();
                // Each size's url is rewritten to point at this local server, unlike the real
                // service's image hosts; image() then serves the file as one flat colour of that
                // size.
                image.addProperty("url", "http://127.0.0.1:" + server.getPort() + "/photo/" + image.get("url").getAsString());
            }
            items.add(photo);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", liked.size());
        answer.add("items", items);
        if (from + count < liked.size()) {
            answer.addProperty("next_from", String.valueOf(from + count));
        }
        return answer;
    }

    /** Likes a post (its text from the feeds' posts) or takes the like back; answers the post's likes. */
    private static JsonObject like(ApiServer.Request r, boolean add) throws ApiServer.ApiError {
        int user = r.userId();
        // Only posts can be liked here, and any other type is error 100, unlike the real
        // likes.add, which also takes photos, videos and comments.
        if (!"post".equals(r.param("type"))) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: type is invalid");
        }
        int owner = r.intParam("owner_id");
        int id = r.intParam("item_id");
        JsonArray likes = r.state.list("feed_likes");
        int mine = -1;
        int count = 0;
        for (int i = 0; i < likes.size(); i++) {
            JsonObject like = likes.get(i).getAsJsonObject();
            if ("post".equals(like.get("type").getAsString()) && like.get("owner_id").getAsInt() == owner && like.get("id").getAsInt() == id) {
                count++;
                mine = like.get("user_id").getAsInt() == user ? i : mine;
            }
        }
        if (add && mine < 0) {
            String text = "";
            for (JsonElement e : r.state.list("discover_posts")) {
                JsonObject post = e.getAsJsonObject();
                if (post.get("owner_id").getAsInt() == owner && post.get("id").getAsInt() == id && post.has("text")) {
                    text = post.get("text").getAsString();
                }
            }
            JsonObject like = new JsonObject();
            like.addProperty("user_id", user);
            like.addProperty("type", "post");
            like.addProperty("owner_id", owner);
            like.addProperty("id", id);
            like.addProperty("text", text);
            likes.add(like);
            count++;
        } else if (!add && mine >= 0) {
            likes.remove(mine);
            count--;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("likes", count);
        return answer;
    }

    /** A liked photo's picture (or a catalog activity's icon) by its size's file name: a JPEG of that size in its seeded colour. */
    static void image(State state, HttpExchange exchange) throws IOException {
        String file = exchange.getRequestURI().getPath().substring("/photo/".length());
        JsonArray pictured = state.list("fave_photos").deepCopy();
        pictured.addAll(state.list("app_activities"));
        for (JsonElement e : pictured) {
            for (JsonElement size : e.getAsJsonObject().getAsJsonArray(e.getAsJsonObject().has("sizes") ? "sizes" : "icon")) {
                JsonObject image = size.getAsJsonObject();
                if (file.equals(image.get("url").getAsString())) {
                    BufferedImage picture = new BufferedImage(image.get("width").getAsInt(), image.get("height").getAsInt(), BufferedImage.TYPE_INT_RGB);
                    java.awt.Graphics2D g = picture.createGraphics();
                    g.setColor(Color.decode(e.getAsJsonObject().get("color").getAsString()));
                    g.fillRect(0, 0, picture.getWidth(), picture.getHeight());
                    g.dispose();
                    PhotosMethods.send(exchange, picture, "jpeg");
                    return;
                }
            }
        }
        exchange.sendResponseHeaders(404, -1);
        exchange.close();
    }
}
