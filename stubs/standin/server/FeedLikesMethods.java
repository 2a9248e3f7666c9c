// Stand-in: newsfeed.getLikes of the API stand-in, the caller's liked posts from the seed's "feed_likes", paged.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
            return answer;
        });
    }
}
