// Stand-in: the fave.* bookmark methods of the API stand-in: saved items of each kind, saved pages, and their tags.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

final class FaveMethods {
    private FaveMethods() {
    }

    static void register(ApiServer server) {
        server.register("fave.getTags", r -> {
            r.userId();
            JsonObject page = new JsonObject();
            page.addProperty("count", r.state.list("fave_tags").size());
            page.add("items", r.state.list("fave_tags").deepCopy());
            return page;
        });
        // A new tag goes last, or first when position is "front".
        server.register("fave.addTag", r -> {
            r.userId();
            JsonObject tag = new JsonObject();
            tag.addProperty("id", r.state.nextId("fave_tags"));
            tag.addProperty("name", r.param("name"));
            JsonArray tags = r.state.list("fave_tags");
            if ("front".equals(r.optParam("position", "back"))) {
                JsonArray reordered = new JsonArray();
                reordered.add(tag);
                reordered.addAll(tags);
                while (tags.size() > 0) {
                    tags.remove(0);
                }
                tags.addAll(reordered);
            } else {
                tags.add(tag);
            }
            return tag;
        });
        server.register("fave.editTag", r -> {
            r.userId();
            tag(r, r.intParam("id")).addProperty("name", r.param("name"));
            return 1;
        });
        // The tag is taken off every saved item and page too.
        server.register("fave.removeTag", r -> {
            r.userId();
            int id = tag(r, r.intParam("id")).get("id").getAsInt();
            for (String list : new String[]{"faves", "fave_pages"}) {
                for (JsonElement e : r.state.list(list)) {
                    JsonArray tags = e.getAsJsonObject().getAsJsonArray("tags");
                    tags.remove(new com.google.gson.JsonPrimitive(id));
                }
            }
            return r.state.remove("fave_tags", id);
        });
        // The tags take the order of the ids given; each id must name a tag.
        server.register("fave.reorderTags", r -> {
            r.userId();
            JsonArray ordered = new JsonArray();
            for (String id : r.param("ids").split(",")) {
                ordered.add(tag(r, Integer.parseInt(id.trim())));
            }
            JsonArray tags = r.state.list("fave_tags");
            if (ordered.size() != tags.size()) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: ids must name every tag");
            }
            while (tags.size() > 0) {
                tags.remove(0);
            }
            tags.addAll(ordered);
            return 1;
        });
        registerItems(server);
        registerPages(server);
    }

    /**
     * Saved items of the caller ("faves"): each has its type, its key (owner_id_id, or the url of a
     * link) and its content, copied from the seed's lists when it is saved. Saving one already saved
     * changes nothing; removing one not saved is error 100.
     */
    private static void registerItems(ApiServer server) {
        server.register("fave.addPost", r -> add(r, "post", r.intParam("owner_id") + "_" + r.intParam("id"), content(r, "discover_posts", r.intParam("owner_id"), r.intParam("id"))));
        server.register("fave.removePost", r -> remove(r, "post", r.intParam("owner_id") + "_" + r.intParam("id")));
        server.register("fave.addVideo", r -> add(r, "video", r.intParam("owner_id") + "_" + r.intParam("id"), content(r, "videos", r.intParam("owner_id"), r.intParam("id"))));
        server.register("fave.removeVideo", r -> remove(r, "video", r.intParam("owner_id") + "_" + r.intParam("id")));
        server.register("fave.addProduct", r -> add(r, "product", r.intParam("owner_id") + "_" + r.intParam("id"), content(r, "market_items", r.intParam("owner_id"), r.intParam("id"))));
        server.register("fave.removeProduct", r -> remove(r, "product", r.intParam("owner_id") + "_" + r.intParam("id")));
        server.register("fave.addPodcastEpisode", r -> add(r, "podcast", r.intParam("owner_id") + "_" + r.intParam("episode_id"), content(r, "podcast_episodes", r.intParam("owner_id"), r.intParam("episode_id"))));
        server.register("fave.removePodcastEpisode", r -> remove(r, "podcast", r.intParam("owner_id") + "_" + r.intParam("episode_id")));
        server.register("fave.addNarrative", r -> add(r, "narrative", r.intParam("owner_id") + "_" + r.intParam("narrative_id"), content(r, "narratives", r.intParam("owner_id"), r.intParam("narrative_id"))));
        server.register("fave.removeNarrative", r -> remove(r, "narrative", r.intParam("owner_id") + "_" + r.intParam("narrative_id")));
        // An article is named by its link (the @name at its end), as articles.getByLink names it.
        server.register("fave.addArticle", r -> {
            String link = r.param("url");
            String name = link.substring(link.lastIndexOf("/@") + 2);
            for (JsonElement e : r.state.list("articles")) {
                JsonObject article = e.getAsJsonObject();
                if (article.get("name").getAsString().equals(name)) {
                    JsonObject c = article.deepCopy();
                    c.remove("text");
                    // The article's view_url points at this local server, unlike the real service,
                    // whose links lead to its own site.
                    c.addProperty("view_url", "http://127.0.0.1:" + server.getPort() + "/@" + name);
                    return add(r, "article", c.get("owner_id").getAsInt() + "_" + c.get("id").getAsInt(), c);
                }
            }
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: no article at " + link);
        });
        server.register("fave.removeArticle", r -> remove(r, "article", r.intParam("owner_id") + "_" + r.intParam("article_id")));
        // A link is kept as given: its url and title.
        server.register("fave.addLink", r -> {
            JsonObject c = new JsonObject();
            c.addProperty("url", r.param("link"));
            c.addProperty("title", r.optParam("title", ""));
            return add(r, "link", r.param("link"), c);
        });
        server.register("fave.removeLink", r -> remove(r, "link", r.param("link")));
        server.register("execute.getFave", r -> items(r, r.optParam("item_type", null), tagId(r), offset(r), count(r)));
        // The items (of the tag, or all) with the pages beside them (those of the tag, or all as hints).
        server.register("execute.getFaveWithPages", r -> {
            JsonObject answer = new JsonObject();
            answer.add("items", items(r, null, tagId(r), offset(r), count(r)));
            answer.add("pages", pages(r, null, tagId(r)));
            return answer;
        });
        server.register("fave.setTags", r -> {
            String type = r.param("item_type");
            String key = "link".equals(type) ? r.param("link_url") : r.intParam("item_owner_id") + "_" + r.intParam("item_id");
            JsonObject fave = saved(r, "faves", type, key);
            if (fave == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: " + type + " " + key + " is not saved");
            }
            fave.add("tags", tagIds(r));
            return 1;
        });
    }

    /** Saved people and communities ("fave_pages"), by owner id (negative for a community). */
    private static void registerPages(ApiServer server) {
        server.register("fave.addPage", r -> {
            int user = r.userId();
            int owner = pageOwner(r);
            if (owner < 0 ? r.state.find("groups", -owner) == null : r.state.find("users", owner) == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: no page " + owner);
            }
            if (saved(r, "fave_pages", "page", String.valueOf(owner)) == null) {
                JsonObject page = new JsonObject();
                page.addProperty("id", r.state.nextId("fave_pages"));
                page.addProperty("user_id", user);
                page.addProperty("type", "page");
                page.addProperty("key", String.valueOf(owner));
                page.addProperty("owner_id", owner);
                page.addProperty("updated_date", System.currentTimeMillis() / 1000);
                page.add("tags", new JsonArray());
                r.state.list("fave_pages").add(page);
            }
            return 1;
        });
        server.register("fave.removePage", r -> {
            JsonObject page = saved(r, "fave_pages", "page", String.valueOf(pageOwner(r)));
            if (page == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: page is not saved");
            }
            return r.state.remove("fave_pages", page.get("id").getAsInt());
        });
        server.register("fave.getPages", r -> pages(r, r.optParam("type", null), tagId(r)));
        server.register("fave.setPageTags", r -> {
            JsonObject page = saved(r, "fave_pages", "page", String.valueOf(pageOwner(r)));
            if (page == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: page is not saved");
            }
            page.add("tags", tagIds(r));
            return 1;
        });
    }

    private static Object add(ApiServer.Request r, String type, String key, JsonObject content) throws ApiServer.ApiError {
        int user = r.userId();
        if (saved(r, "faves", type, key) == null) {
            JsonObject fave = new JsonObject();
            fave.addProperty("id", r.state.nextId("faves"));
            fave.addProperty("user_id", user);
            fave.addProperty("type", type);
            fave.addProperty("key", key);
            fave.addProperty("added_date", System.currentTimeMillis() / 1000);
            fave.addProperty("seen", false);
            fave.add("tags", new JsonArray());
            fave.add("content", content);
            r.state.list("faves").add(fave);
        }
        return 1;
    }

    private static Object remove(ApiServer.Request r, String type, String key) throws ApiServer.ApiError {
        JsonObject fave = saved(r, "faves", type, key);
        if (fave == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: " + type + " " + key + " is not saved");
        }
        return r.state.remove("faves", fave.get("id").getAsInt());
    }

    private static JsonObject saved(ApiServer.Request r, String list, String type, String key) throws ApiServer.ApiError {
        int user = r.userId();
        for (JsonElement e : r.state.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("user_id").getAsInt() == user && o.get("type").getAsString().equals(type) && o.get("key").getAsString().equals(key)) {
                return o;
            }
        }
        return null;
    }

    /** The seed list's object with this owner and id; none is error 100. */
    private static JsonObject content(ApiServer.Request r, String list, int ownerId, int id) throws ApiServer.ApiError {
        for (JsonElement e : r.state.list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("owner_id").getAsInt() == ownerId && o.get("id").getAsInt() == id) {
                return o.deepCopy();
            }
        }
        throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: no " + list + " item " + ownerId + "_" + id);
    }

    /** The caller's saved items, newest first, of a type and a tag when given, with their owners. */
    private static JsonObject items(ApiServer.Request r, String type, Integer tagId, int offset, int count) throws ApiServer.ApiError {
        int user = r.userId();
        JsonArray all = new JsonArray();
        JsonArray list = r.state.list("faves");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject fave = list.get(i).getAsJsonObject();
            if (fave.get("user_id").getAsInt() == user && (type == null || type.equals(fave.get("type").getAsString())) && tagged(fave, tagId)) {
                all.add(fave);
            }
        }
        JsonArray items = new JsonArray();
        Set<Integer> owners = new HashSet<>();
        for (int i = offset; i < Math.min(all.size(), offset + count); i++) {
            JsonObject fave = all.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            String t = fave.get("type").getAsString();
            item.addProperty("type", t);
            item.add("seen", fave.get("seen"));
            item.add("added_date", fave.get("added_date"));
            item.add("tags", tags(r, fave));
            item.add(t, fave.get("content"));
            items.add(item);
            if (fave.get("content").getAsJsonObject().has("owner_id")) {
                owners.add(fave.get("content").getAsJsonObject().get("owner_id").getAsInt());
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", all.size());
        answer.add("items", items);
        JsonArray profiles = new JsonArray();
        JsonArray groups = new JsonArray();
        for (int owner : owners) {
            JsonObject o = owner < 0 ? r.state.find("groups", -owner) : r.state.find("users", owner);
            if (o != null) {
                (owner < 0 ? groups : profiles).add(o.deepCopy());
            }
        }
        answer.add("profiles", profiles);
        answer.add("groups", groups);
        return answer;
    }

    /** The caller's saved pages, newest first, of a type ("users" or "groups") and a tag when given. */
    private static JsonObject pages(ApiServer.Request r, String type, Integer tagId) throws ApiServer.ApiError {
        int user = r.userId();
        JsonArray items = new JsonArray();
        JsonArray list = r.state.list("fave_pages");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject page = list.get(i).getAsJsonObject();
            int owner = page.get("owner_id").getAsInt();
            if (page.get("user_id").getAsInt() != user || !tagged(page, tagId) || (type != null && !type.equals(owner < 0 ? "groups" : "users"))) {
                continue;
            }
            JsonObject o = owner < 0 ? r.state.find("groups", -owner) : r.state.find("users", owner);
            if (o == null) {
                continue;
            }
            JsonObject item = new JsonObject();
            String t = owner < 0 ? "group" : "user";
            item.addProperty("type", t);
            item.add("updated_date", page.get("updated_date"));
            item.add("tags", tags(r, page));
            item.add(t, o.deepCopy());
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("count", items.size());
        answer.add("items", items);
        return answer;
    }

    private static boolean tagged(JsonObject saved, Integer tagId) {
        return tagId == null || saved.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tagId));
    }

    private static JsonArray tags(ApiServer.Request r, JsonObject saved) {
        JsonArray tags = new JsonArray();
        for (JsonElement id : saved.getAsJsonArray("tags")) {
            JsonObject tag = r.state.find("fave_tags", id.getAsInt());
            if (tag != null) {
                tags.add(tag.deepCopy());
            }
        }
        return tags;
    }

    /** The tag_ids given (possibly none); each must name a tag. */
    private static JsonArray tagIds(ApiServer.Request r) throws ApiServer.ApiError {
        JsonArray ids = new JsonArray();
        for (String id : r.optParam("tag_ids", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(tag(r, Integer.parseInt(id.trim())).get("id").getAsInt());
            }
        }
        return ids;
    }

    private static int pageOwner(ApiServer.Request r) throws ApiServer.ApiError {
        String group = r.optParam("group_id", null);
        return group != null ? -Integer.parseInt(group) : r.intParam("user_id");
    }

    private static Integer tagId(ApiServer.Request r) {
        String id = r.optParam("tag_id", null);
        return id == null ? null : Integer.parseInt(id);
    }

    private static int offset(ApiServer.Request r) {
        return Integer.parseInt(r.optParam("offset", "0"));
    }

    private static int count(ApiServer.Request r) {
        return Integer.parseInt(r.optParam("count", "25"));
    }

    private static JsonObject tag(ApiServer.Request r, int id) throws ApiServer.ApiError {
        JsonObject tag = r.state.find("fave_tags", id);
        if (tag == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: tag " + id + " not found");
        }
        return tag;
    }
}
