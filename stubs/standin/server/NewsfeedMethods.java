// Stand-in: newsfeed.getSubscribersFeed of the API stand-in, the entries of the seed's "newsfeed" whose
// source the caller follows (a friend, a community the caller is a member of), newest first, paged, with
// their owners and the posts' likes as they stand ("feed_likes"); a people block lists the users the caller
// does not know yet. execute.getPostPreviewWithInfo builds the post that an app (the seed's "apps") would
// publish from its link's parameters, with the app, the owning community and the caller.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class NewsfeedMethods {
    private NewsfeedMethods() {
    }

    static void register(ApiServer server) {
        server.register("newsfeed.getSubscribersFeed", r -> {
            int user = r.userId();
            int from = Integer.parseInt(r.optParam("start_from", "0"));
            int count = r.intParam("count");
            Set<Integer> followed = followed(r.state, user);
            List<JsonObject> entries = new ArrayList<>();
            for (JsonElement e : r.state.list("newsfeed")) {
                JsonObject entry = e.getAsJsonObject();
                if (!entry.has("source_id") || followed.contains(entry.get("source_id").getAsInt())) {
                    entries.add(entry);
                }
            }
            entries.sort((a, b) -> b.get("date").getAsInt() - a.get("date").getAsInt());
            JsonArray items = new JsonArray();
            JsonArray profiles = new JsonArray();
            JsonArray groups = new JsonArray();
            Set<Integer> owners = new HashSet<>();
            for (int i = from; i < Math.min(entries.size(), from + count); i++) {
                JsonObject entry = entries.get(i).deepCopy();
                if (entry.has("post_id")) {
                    entry.add("likes", likes(r, entry.get("source_id").getAsInt(), entry.get("post_id").getAsInt()));
                }
                if ("user_rec".equals(entry.get("type").getAsString())) {
                    JsonArray people = new JsonArray();
                    for (String list : new String[]{"users", "people"}) {
                        for (JsonElement p : r.state.list(list)) {
                            int id = p.getAsJsonObject().get("id").getAsInt();
                            if (id != user && !followed.contains(id)) {
                                JsonObject item = new JsonObject();
                                item.add("profile", p.deepCopy());
                                people.add(item);
                            }
                        }
                    }
                    entry.add("items", people);
                }
                if (entry.has("source_id") && owners.add(entry.get("source_id").getAsInt())) {
                    int owner = entry.get("source_id").getAsInt();
                    JsonObject o = owner < 0 ? r.state.find("groups", -owner) : person(r.state, owner);
                    if (o != null) {
                        (owner < 0 ? groups : profiles).add(o.deepCopy());
                    }
                }
                items.add(entry);
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            answer.add("profiles", profiles);
            answer.add("groups", groups);
            if (from + count < entries.size()) {
                answer.addProperty("next_from", String.valueOf(from + count));
            }
            return answer;
        });
        // The link's "owner_id" (the caller by default) and "message" make the post; an unknown app is an error.
        server.register("execute.getPostPreviewWithInfo", r -> {
            int user = r.userId();
            JsonObject app = r.state.find("apps", r.intParam("app_id"));
            if (app == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: app_id is invalid");
            }
            int owner = Integer.parseInt(r.optParam("owner_id", String.valueOf(user)));
            JsonObject post = new JsonObject();
            post.addProperty("owner_id", owner);
            post.addProperty("id", -1);
            post.addProperty("from_id", user);
            post.addProperty("text", r.optParam("message", ""));
            JsonObject answer = new JsonObject();
            answer.add("post", post);
            answer.add("app", app.deepCopy());
            if (owner < 0 && r.state.find("groups", -owner) != null) {
                answer.add("group", r.state.find("groups", -owner).deepCopy());
            }
            answer.add("user", person(r.state, user).deepCopy());
            return answer;
        });
    }

    /** The caller's friends (by "friendships") and the communities the caller is a member of (negative ids). */
    private static Set<Integer> followed(State state, int user) {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement e : state.list("friendships")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("a").getAsInt() == user) {
                ids.add(f.get("b").getAsInt());
            } else if (f.get("b").getAsInt() == user) {
                ids.add(f.get("a").getAsInt());
            }
        }
        for (JsonElement e : state.list("group_members")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("user_id").getAsInt() == user) {
                ids.add(-m.get("group_id").getAsInt());
            }
        }
        return ids;
    }

    private static JsonObject person(State state, int id) {
        JsonObject user = state.find("users", id);
        return user != null ? user : state.find("people", id);
    }

    /** A post's likes: how many, and whether the caller is among them. */
    static JsonObject likes(ApiServer.Request r, int owner, int id) throws ApiServer.ApiError {
        int count = 0;
        boolean mine = false;
        for (JsonElement l : r.state.list("feed_likes")) {
            JsonObject like = l.getAsJsonObject();
            if ("post".equals(like.get("type").getAsString()) && like.get("owner_id").getAsInt() == owner && like.get("id").getAsInt() == id) {
                count++;
                mine |= like.get("user_id").getAsInt() == r.userId();
            }
        }
        JsonObject likes = new JsonObject();
        likes.addProperty("count", count);
        likes.addProperty("user_likes", mine ? 1 : 0);
        return likes;
    }
}
