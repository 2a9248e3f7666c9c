// Stand-in: the tags.* methods of the API stand-in: links tagged on a photo or video at a point.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class TagsMethods {
    private TagsMethods() {
    }

    static void register(ApiServer server) {
        // The object tagged becomes the tag's link, shown under its own address.
        server.register("tags.add", r -> {
            r.userId();
            JsonObject photo = new JsonObject();
            photo.addProperty("id", r.intParam("item_id"));
            photo.addProperty("owner_id", r.intParam("owner_id"));
            photo.add("sizes", new JsonArray());
            JsonObject link = new JsonObject();
            link.addProperty("id", r.param("object"));
            link.addProperty("url", r.param("object"));
            link.addProperty("title", r.param("object"));
            link.add("photo", photo);
            link.addProperty("target", "internal");
            JsonObject tag = new JsonObject();
            tag.addProperty("id", r.state.nextId("tags"));
            tag.addProperty("type", r.param("type"));
            tag.addProperty("owner_id", r.intParam("owner_id"));
            tag.addProperty("item_id", r.intParam("item_id"));
            tag.add("link", link);
            tag.addProperty("x", Double.parseDouble(r.param("x")));
            tag.addProperty("y", Double.parseDouble(r.param("y")));
            r.state.list("tags").add(tag);
            JsonObject answer = new JsonObject();
            answer.add("id", tag.get("id"));
            return answer;
        });
        server.register("tags.getList", r -> {
            r.userId();
            JsonArray items = new JsonArray();
            for (JsonElement item : r.state.list("tags")) {
                if (sameItem(r, item.getAsJsonObject())) {
                    items.add(item.deepCopy());
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("count", items.size());
            page.add("items", items);
            return page;
        });
        server.register("tags.delete", r -> {
            r.userId();
            JsonObject tag = r.state.find("tags", r.intParam("tag_id"));
            if (tag == null || !sameItem(r, tag)) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: no such tag_id");
            }
            return r.state.remove("tags", r.intParam("tag_id"));
        });
    }

    private static boolean sameItem(ApiServer.Request r, JsonObject tag) throws ApiServer.ApiError {
        return tag.get("type").getAsString().equals(r.param("type"))
                && tag.get("owner_id").getAsInt() == r.intParam("owner_id")
                && tag.get("item_id").getAsInt() == r.intParam("item_id");
    }
}
