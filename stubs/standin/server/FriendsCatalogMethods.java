// Stand-in: the friends catalog of the API stand-in (catalog.getFriends, its sections through
// catalog.getSection, catalog.getFriendsSearch, friends.markNewRecommendationsAsViewed), built from
// the friendships, friend requests and suggestions that FriendsMethods keeps.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class FriendsCatalogMethods {
    private FriendsCatalogMethods() {
    }

    static void register(ApiServer server) {
        server.register("catalog.getFriends", r -> {
            int owner = Integer.parseInt(r.optParam("owner_id", "0"));
            int uid = owner != 0 ? owner : r.userId();
            CatalogMethods.Answer a = new CatalogMethods.Answer(r.state, r.userId());
            JsonObject catalog = new JsonObject();
            JsonArray sections = new JsonArray();
            sections.add(section(a, "friends_all_" + uid, null));
            sections.add(section(a, "friends_online_" + uid, null));
            catalog.add("sections", sections);
            catalog.addProperty("default_section", "friends_all_" + uid);
            a.root.add("catalog", catalog);
            return a.root;
        });
        // The caller's friends whose names hold the query, then the other people whose names do.
        server.register("catalog.getFriendsSearch", r -> {
            int me = r.userId();
            String query = r.optParam("query", "").trim().toLowerCase(Locale.ROOT);
            CatalogMethods.Answer a = new CatalogMethods.Answer(r.state, me);
            JsonObject section = CatalogMethods.section("friends_search_" + query, "Search");
            JsonArray blocks = section.getAsJsonArray("blocks");
            List<Integer> friends = new ArrayList<>();
            List<Integer> others = new ArrayList<>();
            for (String list : new String[]{"users", "people"}) {
                for (JsonElement e : r.state.list(list)) {
                    JsonObject u = e.getAsJsonObject();
                    int id = u.get("id").getAsInt();
                    String name = (u.get("first_name").getAsString() + " " + u.get("last_name").getAsString()).toLowerCase(Locale.ROOT);
                    if (id != me && !query.isEmpty() && name.contains(query)) {
                        (FriendsMethods.friendIds(r.state, me).contains(id) ? friends : others).add(id);
                    }
                }
            }
            if (!friends.isEmpty()) {
                blocks.add(CatalogMethods.header("friends_search_header_" + query, "Friends", null));
                blocks.add(users(a, "friends_search_list_" + query, "list", friends, null));
            }
            if (!others.isEmpty()) {
                blocks.add(CatalogMethods.header("friends_search_global_header_" + query, "Global search", null));
                blocks.add(users(a, "friends_search_global_" + query, "list", others, null));
            }
            a.root.add("section", section);
            return a.root;
        });
        // The suggestions shown so far are no longer new to the caller.
        server.register("friends.markNewRecommendationsAsViewed", r -> {
            int me = r.userId();
            for (int id : FriendsMethods.suggestionIds(r.state, me)) {
                if (!viewed(r.state, me, id)) {
                    JsonObject seen = new JsonObject();
                    seen.addProperty("by", me);
                    seen.addProperty("user", id);
                    r.state.list("viewed_suggestions").add(seen);
                }
            }
            return 1;
        });
    }

    /**
     * A section of the friends catalog by its id: all friends (the new requests, the card of those
     * seen and the first suggestions above them) or those online; a page from startFrom holds only
     * the friends list.
     */
    static JsonObject section(CatalogMethods.Answer a, String id, String startFrom) throws ApiServer.ApiError {
        boolean online = id.startsWith("friends_online_");
        if (!online && !id.startsWith("friends_all_")) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: section_id");
        }
        int uid = Integer.parseInt(id.substring(id.lastIndexOf('_') + 1));
        JsonObject section = CatalogMethods.section(id, online ? "Online" : "Friends");
        JsonArray blocks = section.getAsJsonArray("blocks");
        if (!online && startFrom == null && uid == a.viewer) {
            List<Integer> requests = FriendsMethods.incoming(a.state, uid, true);
            if (!requests.isEmpty()) {
                blocks.add(CatalogMethods.header("friends_requests_header_" + uid, "Friend requests", null));
                blocks.add(users(a, "friends_requests_" + uid, "friends_unread_request", requests, null));
            }
            List<Integer> seen = FriendsMethods.incoming(a.state, uid, false);
            seen.removeAll(requests);
            if (!seen.isEmpty()) {
                blocks.add(users(a, "friends_old_requests_" + uid, "friends_request", seen, null));
            }
            List<Integer> suggestions = FriendsMethods.suggestionIds(a.state, uid);
            if (!suggestions.isEmpty()) {
                blocks.add(CatalogMethods.header("friends_suggest_header_" + uid, "Possible friends", null));
                blocks.add(users(a, "friends_suggest_" + uid, "list_friends_suggest", suggestions, null));
            }
        }
        List<Integer> friends = new ArrayList<>();
        for (int friend : FriendsMethods.friendIds(a.state, uid)) {
            JsonObject user = FriendsMethods.user(a.state, friend);
            if (user != null && (!online || user.has("online") && user.get("online").getAsInt() == 1)) {
                friends.add(friend);
            }
        }
        if (startFrom == null) {
            blocks.add(CatalogMethods.header(id + "_header", online ? "Online" : "Friends", null));
        }
        JsonObject list = users(a, id + "_list", "list", friends, startFrom);
        blocks.add(list);
        if (list.has("next_from")) {
            section.add("next_from", list.get("next_from"));
        }
        return section;
    }

    /** A block of users, one page from startFrom, with their profiles and metas beside the answer. */
    private static JsonObject users(CatalogMethods.Answer a, String blockId, String layout, List<Integer> ids, String startFrom) {
        int from = startFrom == null ? 0 : Integer.parseInt(startFrom);
        JsonObject block = new JsonObject();
        block.addProperty("id", blockId);
        block.addProperty("data_type", "catalog_users");
        JsonObject l = new JsonObject();
        l.addProperty("name", layout);
        block.add("layout", l);
        if (!a.root.has("catalog_users")) {
            a.root.add("catalog_users", new JsonArray());
        }
        List<Integer> mine = FriendsMethods.friendIds(a.state, a.viewer);
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(ids.size(), from + CatalogMethods.PAGE); i++) {
            int id = ids.get(i);
            JsonObject user = FriendsMethods.user(a.state, id);
            if (user == null) {
                continue;
            }
            String itemId = blockId + "_" + id;
            JsonObject meta = new JsonObject();
            meta.addProperty("user_id", id);
            meta.addProperty("item_id", itemId);
            meta.addProperty("index", i);
            meta.addProperty("is_friend", mine.contains(id));
            meta.addProperty("is_new", layout.equals("list_friends_suggest") ? !viewed(a.state, a.viewer, id) : layout.equals("friends_unread_request"));
            boolean isOnline = user.has("online") && user.get("online").getAsInt() == 1;
            meta.addProperty("subtitle", isOnline ? "online" : "");
            meta.addProperty("subtitle_accent", isOnline);
            a.root.getAsJsonArray("catalog_users").add(meta);
            a.root.getAsJsonArray("profiles").add(user);
            items.add(itemId);
        }
        block.add("item_ids", items);
        if (from + CatalogMethods.PAGE < ids.size()) {
            block.addProperty("next_from", String.valueOf(from + CatalogMethods.PAGE));
        }
        return block;
    }

    private static boolean viewed(State state, int me, int id) {
        for (JsonElement e : state.list("viewed_suggestions")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("by").getAsInt() == me && v.get("user").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }
}
