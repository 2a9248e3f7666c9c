// Stand-in: the docs.* methods of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DocsMethods {
    private DocsMethods() {
    }

    static void register(ApiServer server) {
        // A page of the owner's documents (the caller's by default, or for owner 0) of one type, 0 for all.
        server.register("docs.get", r -> {
            int owner = owner(r);
            int type = Integer.parseInt(r.optParam("type", "0"));
            int offset = Integer.parseInt(r.optParam("offset", "0"));
            int count = Integer.parseInt(r.optParam("count", "20"));
            JsonArray matching = new JsonArray();
            for (JsonElement doc : r.state.list("docs")) {
                JsonObject d = doc.getAsJsonObject();
                if (d.get("owner_id").getAsInt() == owner && (type == 0 || d.get("type").getAsInt() == type)) {
                    matching.add(d.deepCopy());
                }
            }
            return page(matching, offset, count);
        });
        // The types of the owner's documents (the caller's by default, or for owner 0), with how many of each.
        server.register("docs.getTypes", r -> {
            int owner = owner(r);
            java.util.TreeMap<Integer, Integer> counts = new java.util.TreeMap<>();
            for (JsonElement doc : r.state.list("docs")) {
                JsonObject d = doc.getAsJsonObject();
                if (d.get("owner_id").getAsInt() == owner) {
                    counts.merge(d.get("type").getAsInt(), 1, Integer::sum);
                }
            }
            JsonArray items = new JsonArray();
            counts.forEach((type, count) -> {
                JsonObject item = new JsonObject();
                item.addProperty("id", type);
                item.addProperty("count", count);
                items.add(item);
            });
            JsonObject result = new JsonObject();
            result.addProperty("count", items.size());
            result.add("items", items);
            return result;
        });
        // A page of every owner's documents whose titles hold the query, case aside; with
        // search_own=1 the owner's own (the caller's by default) come first.
        server.register("docs.search", r -> {
            int owner = owner(r);
            boolean ownFirst = "1".equals(r.optParam("search_own", "0"));
            String query = r.param("q").toLowerCase();
            JsonArray matching = new JsonArray();
            for (int pass = ownFirst ? 0 : 1; pass < 2; pass++) {
                for (JsonElement doc : r.state.list("docs")) {
                    boolean own = doc.getAsJsonObject().get("owner_id").getAsInt() == owner;
                    if ((pass == 0) == own || (pass == 1 && !ownFirst)) {
                        if (doc.getAsJsonObject().get("title").getAsString().toLowerCase().contains(query)) {
                            matching.add(doc.deepCopy());
                        }
                    }
                }
            }
            return page(matching, Integer.parseInt(r.optParam("offset", "0")), Integer.parseInt(r.optParam("count", "20")));
        });
        // Deletes one of the caller's own documents.
        server.register("docs.delete", r -> {
            JsonObject doc = doc(r, r.intParam("owner_id"), r.intParam("doc_id"));
            if (doc.get("owner_id").getAsInt() != r.userId()) {
                throw new ApiServer.ApiError(15, "Access denied");
            }
            r.state.list("docs").remove(doc);
            return 1;
        });
        // The documents named as owner_id + "_" + id, in the order asked.
        server.register("docs.getById", r -> {
            r.userId();
            JsonArray docs = new JsonArray();
            for (String name : r.param("docs").split(",")) {
                String[] parts = name.trim().split("_");
                docs.add(doc(r, Integer.parseInt(parts[0]), Integer.parseInt(parts[1])).deepCopy());
            }
            return docs;
        });
    }

    private static int owner(ApiServer.Request r) throws ApiServer.ApiError {
        int owner = Integer.parseInt(r.optParam("owner_id", "0"));
        return owner == 0 ? r.userId() : owner;
    }

    private static JsonObject doc(ApiServer.Request r, int owner, int id) throws ApiServer.ApiError {
        for (JsonElement doc : r.state.list("docs")) {
            JsonObject d = doc.getAsJsonObject();
            if (d.get("owner_id").getAsInt() == owner && d.get("id").getAsInt() == id) {
                return d;
            }
        }
        throw new ApiServer.ApiError(1150, "Invalid document id");
    }

    private static JsonObject page(JsonArray matching, int offset, int count) {
        JsonArray items = new JsonArray();
        for (int i = offset; i < Math.min(matching.size(), offset + count); i++) {
            items.add(matching.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", matching.size());
        page.add("items", items);
        return page;
    }
}
