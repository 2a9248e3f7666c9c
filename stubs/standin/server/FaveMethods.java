// Stand-in: the fave.* bookmark-tag methods of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
        server.register("fave.removeTag", r -> {
            r.userId();
            tag(r, r.intParam("id"));
            return r.state.remove("fave_tags", r.intParam("id"));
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
    }

    private static JsonObject tag(ApiServer.Request r, int id) throws ApiServer.ApiError {
        JsonObject tag = r.state.find("fave_tags", id);
        if (tag == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: tag " + id + " not found");
        }
        return tag;
    }
}
