// Stand-in: the friends.* methods of the API stand-in, and the friend requests screen's first page.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class FriendsMethods {
    private FriendsMethods() {
    }

    static void register(ApiServer server) {
        // Asks the user to be friends (kept in "friend_requests"): 1, request sent; or, when the user
        // asked first, accepts: the two become friends ("friendships"): 2.
        server.register("friends.add", r -> add(r.state, r.userId(), r.intParam("user_id")));
        // Takes back the caller's request to the user, declines the user's request, or ends a friendship.
        server.register("friends.delete", r -> {
            int me = r.userId();
            int other = r.intParam("user_id");
            JsonArray requests = r.state.list("friend_requests");
            int out = indexOf(requests, me, other);
            if (out >= 0) {
                requests.remove(out);
            }
            int in = indexOf(requests, other, me);
            if (in >= 0) {
                requests.remove(in);
            }
            boolean friends = false;
            JsonArray friendships = r.state.list("friendships");
            for (int i = friendships.size() - 1; i >= 0; i--) {
                if (isPair(friendships.get(i).getAsJsonObject(), me, other)) {
                    friendships.remove(i);
                    friends = true;
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("success", 1);
            result.addProperty("out_request_deleted", out >= 0 ? 1 : 0);
            result.addProperty("in_request_deleted", in >= 0 ? 1 : 0);
            result.addProperty("friend_deleted", friends ? 1 : 0);
            return result;
        });
        // The caller's friends.
        server.register("friends.get", r -> users(r.state, friendIds(r.state, r.userId()), r.userId()));
        // Incoming requests, the unseen ones only unless need_viewed=1, a page at offset.
        server.register("friends.getRequests", r -> {
            int me = r.userId();
            List<Integer> ids = incoming(r.state, me, !"1".equals(r.optParam("need_viewed", "0")));
            return page(users(r.state, ids, me), Integer.parseInt(r.optParam("offset", "0")), Integer.parseInt(r.optParam("count", "20")));
        });
        // Marks every incoming request as seen.
        server.register("friends.markAsRead", r -> {
            int me = r.userId();
            for (JsonElement e : r.state.list("friend_requests")) {
                if (e.getAsJsonObject().get("to").getAsInt() == me) {
                    e.getAsJsonObject().addProperty("viewed", true);
                }
            }
            return 1;
        });
        server.register("friends.getSuggestions", r -> suggestions(r, r.optParam("start_from", "0")));
        // Stops suggesting the user.
        server.register("friends.hideSuggestion", r -> {
            JsonObject hidden = new JsonObject();
            hidden.addProperty("by", r.userId());
            hidden.addProperty("user", r.intParam("user_id"));
            r.state.list("hidden_suggestions").add(hidden);
            return 1;
        });
        // Following a user sends a friend request (or accepts the user's).
        server.register("execute.setSubscriptionStatus", r -> {
            if (!"1".equals(r.optParam("follow", "0"))) {
                return 0;
            }
            return add(r.state, r.userId(), r.intParam("owner_id"));
        });
        // The people within a kilometre of the caller's location, which is kept for the others
        // ("nearby_locations"), with the caller's friend status.
        server.register("users.getNearby", r -> {
            int me = r.userId();
            double lat = Double.parseDouble(r.param("latitude"));
            double lon = Double.parseDouble(r.param("longitude"));
            JsonArray locations = r.state.list("nearby_locations");
            for (int i = locations.size() - 1; i >= 0; i--) {
                if (locations.get(i).getAsJsonObject().get("user").getAsInt() == me) {
                    locations.remove(i);
                }
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("user", me);
            mine.addProperty("lat", lat);
            mine.addProperty("long", lon);
            locations.add(mine);
            List<Integer> ids = new ArrayList<>();
            for (JsonElement e : locations) {
                JsonObject l = e.getAsJsonObject();
                double dy = Math.toRadians(l.get("lat").getAsDouble() - lat);
                double dx = Math.toRadians(l.get("long").getAsDouble() - lon) * Math.cos(Math.toRadians(lat));
                if (l.get("user").getAsInt() != me && 6371000 * Math.hypot(dx, dy) <= 1000) {
                    ids.add(l.get("user").getAsInt());
                }
            }
            JsonObject nearby = users(r.state, ids, me);
            // Each with the caller's friend status: 1 asked by the caller, 2 asking the caller, 3 a friend.
            JsonArray requests = r.state.list("friend_requests");
            for (JsonElement u : nearby.getAsJsonArray("items")) {
                int id = u.getAsJsonObject().get("id").getAsInt();
                u.getAsJsonObject().addProperty("friend_status", friendIds(r.state, me).contains(id) ? 3
                        : indexOf(requests, me, id) >= 0 ? 1 : indexOf(requests, id, me) >= 0 ? 2 : 0);
            }
            return nearby;
        });
        // The friend requests screen's first page: the unseen requests, the seen ones (counted with
        // all incoming requests) and the first page of suggestions.
        server.register("execute.getFriendRequestsAndRecommendations", r -> {
            int me = r.userId();
            JsonObject result = new JsonObject();
            result.add("new_requests", users(r.state, incoming(r.state, me, true), me));
            List<Integer> seen = incoming(r.state, me, false);
            seen.removeAll(incoming(r.state, me, true));
            JsonObject requests = users(r.state, seen, me);
            requests.addProperty("count", incoming(r.state, me, false).size());
            result.add("requests", requests);
            result.add("recommendations", suggestions(r, "0"));
            return result;
        });
        // The users that an import's contacts name (by a phone or an email of their account's login
        // or of the seed's "user_contacts"), with their friends in common, the contacts that name no
        // one (to invite) and the first suggestions.
        server.register("account.searchContacts", r -> {
            int me = r.userId();
            List<Integer> found = new ArrayList<>();
            JsonArray other = new JsonArray();
            for (JsonElement c : JsonParser.parseString(r.param("contacts")).getAsJsonArray()) {
                JsonObject contact = c.getAsJsonObject();
                Integer id = null;
                String first = null;
                for (JsonElement v : contact.getAsJsonArray("values")) {
                    first = first == null ? v.getAsString() : first;
                    id = id == null ? ownerOf(r.state, v.getAsString()) : id;
                }
                if (id == null && first != null) {
                    JsonObject invite = new JsonObject();
                    invite.addProperty("contact", first);
                    invite.add("name", contact.get("name"));
                    other.add(invite);
                } else if (id != null && id != me && !found.contains(id)) {
                    found.add(id);
                }
            }
            JsonArray users = users(r.state, found, me).getAsJsonArray("items");
            for (JsonElement u : users) {
                u.getAsJsonObject().add("common_count", u.getAsJsonObject().getAsJsonObject("mutual").get("count"));
            }
            JsonObject result = new JsonObject();
            result.add("found", users);
            result.add("other", other);
            result.add("suggested", suggestions(r, "0").getAsJsonArray("items"));
            return result;
        });
        // Users whose name holds the query, or whom the query names by a phone or an email.
        server.register("users.search", r -> {
            String q = r.optParam("q", "").trim().toLowerCase(Locale.ROOT);
            Integer owner = ownerOf(r.state, q);
            List<Integer> ids = new ArrayList<>();
            for (String list : new String[]{"users", "people"}) {
                for (JsonElement e : r.state.list(list)) {
                    JsonObject u = e.getAsJsonObject();
                    int id = u.get("id").getAsInt();
                    String name = (u.get("first_name").getAsString() + " " + u.get("last_name").getAsString()).toLowerCase(Locale.ROOT);
                    if (!q.isEmpty() && (name.contains(q) || Integer.valueOf(id).equals(owner))) {
                        ids.add(id);
                    }
                }
            }
            return users(r.state, ids, r.userId());
        });
    }

    private static int add(State state, int from, int to) throws ApiServer.ApiError {
        if (user(state, to) == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: user_id is invalid");
        }
        JsonArray requests = state.list("friend_requests");
        int incoming = indexOf(requests, to, from);
        if (incoming >= 0) {
            requests.remove(incoming);
            JsonObject friendship = new JsonObject();
            friendship.addProperty("a", from);
            friendship.addProperty("b", to);
            state.list("friendships").add(friendship);
            return 2;
        }
        if (indexOf(requests, from, to) < 0) {
            JsonObject request = new JsonObject();
            request.addProperty("from", from);
            request.addProperty("to", to);
            request.addProperty("viewed", false);
            requests.add(request);
        }
        // A repeated request is not stored twice and still answers 1 in this stub, unlike the real
        // friends.add, which answers 4 to a repeated request.
        return 1;
    }

    /** A page of the people the caller may know: neither friends nor in a request, nor hidden. */
    private static JsonObject suggestions(ApiServer.Request r, String startFrom) throws ApiServer.ApiError {
        int me = r.userId();
        List<Integer> ids = suggestionIds(r.state, me);
        int offset = startFrom == null || startFrom.isEmpty() ? 0 : Integer.parseInt(startFrom);
        int count = Integer.parseInt(r.optParam("count", "20"));
        JsonObject page = page(users(r.state, ids, me), offset, count);
        if (offset + count < ids.size()) {
            page.addProperty("next_from", String.valueOf(offset + count));
        }
        return page;
    }

    /** The people the user may know: neither friends nor in a request, nor hidden. */
    static List<Integer> suggestionIds(State state, int me) {
        List<Integer> ids = new ArrayList<>();
        for (String list : new String[]{"users", "people"}) {
            for (JsonElement e : state.list(list)) {
                int id = e.getAsJsonObject().get("id").getAsInt();
                if (id != me && !friendIds(state, me).contains(id) && indexOf(state.list("friend_requests"), id, me) < 0
                        && indexOf(state.list("friend_requests"), me, id) < 0 && !hidden(state, me, id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static boolean hidden(State state, int me, int id) {
        for (JsonElement e : state.list("hidden_suggestions")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("by").getAsInt() == me && h.get("user").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    static List<Integer> incoming(State state, int me, boolean unseenOnly) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : state.list("friend_requests")) {
            JsonObject request = e.getAsJsonObject();
            boolean viewed = request.has("viewed") && request.get("viewed").getAsBoolean();
            if (request.get("to").getAsInt() == me && !(unseenOnly && viewed)) {
                ids.add(request.get("from").getAsInt());
            }
        }
        return ids;
    }

    static List<Integer> friendIds(State state, int id) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : state.list("friendships")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("a").getAsInt() == id) {
                ids.add(f.get("b").getAsInt());
            } else if (f.get("b").getAsInt() == id) {
                ids.add(f.get("a").getAsInt());
            }
        }
        return ids;
    }

    /** The user whose account login or "user_contacts" entry is this phone or email, or null. */
    private static Integer ownerOf(State state, String value) {
        String v = value.replaceAll("[\\s()-]", "").toLowerCase(Locale.ROOT);
        for (JsonElement e : state.list("accounts")) {
            if (e.getAsJsonObject().get("login").getAsString().equalsIgnoreCase(v)) {
                return e.getAsJsonObject().get("user_id").getAsInt();
            }
        }
        for (JsonElement e : state.list("user_contacts")) {
            if (e.getAsJsonObject().get("value").getAsString().equalsIgnoreCase(v)) {
                return e.getAsJsonObject().get("user_id").getAsInt();
            }
        }
        return null;
    }

    static JsonObject user(State state, int id) {
        JsonObject user = state.find("users", id);
        return user != null ? user : state.find("people", id);
    }

    /** The users with these ids, each with the friends it has in common with the caller. */
    private static JsonObject users(State state, List<Integer> ids, int me) {
        JsonArray items = new JsonArray();
        List<Integer> mine = friendIds(state, me);
        for (int id : ids) {
            JsonObject user = user(state, id);
            if (user == null) {
                continue;
            }
            user = user.deepCopy();
            JsonArray common = new JsonArray();
            for (int friend : friendIds(state, id)) {
                if (mine.contains(friend)) {
                    common.add(friend);
                }
            }
            JsonObject mutual = new JsonObject();
            mutual.addProperty("count", common.size());
            mutual.add("users", common);
            user.add("mutual", mutual);
            items.add(user);
        }
        JsonObject list = new JsonObject();
        list.addProperty("count", items.size());
        list.add("items", items);
        return list;
    }

    private static JsonObject page(JsonObject list, int offset, int count) {
        JsonArray all = list.getAsJsonArray("items");
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
            items.add(all.get(i));
        }
        list.add("items", items);
        return list;
    }

    private static boolean isPair(JsonObject f, int x, int y) {
        return (f.get("a").getAsInt() == x && f.get("b").getAsInt() == y) || (f.get("a").getAsInt() == y && f.get("b").getAsInt() == x);
    }

    private static int indexOf(JsonArray requests, int from, int to) {
        for (int i = 0; i < requests.size(); i++) {
            JsonObject request = requests.get(i).getAsJsonObject();
            if (request.get("from").getAsInt() == from && request.get("to").getAsInt() == to) {
                return i;
            }
        }
        return -1;
    }
}
