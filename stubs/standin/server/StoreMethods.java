// Stand-in: store.getProducts and store.buyProduct of the API stand-in. The app calls buyProduct only after the store's billing
// answered paid; the pack then counts as the caller's in "sticker_purchases".
package standin.server;

import com.google.gson.JsonObject;

final class StoreMethods {
    private StoreMethods() {
    }

    static void register(ApiServer server) {
        server.register("store.buyProduct", r -> {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", r.state.nextId("sticker_purchases"));
            purchase.addProperty("user_id", r.userId());
            purchase.addProperty("product_id", r.intParam("product_id"));
            r.state.list("sticker_purchases").add(purchase);
            return 1;
        });
        // The sticker packs the caller bought, as store items ({"count", "items": [{"id"}]}).
        server.register("store.getProducts", r -> {
            int user = r.userId();
            com.google.gson.JsonArray items = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement purchase : r.state.list("sticker_purchases")) {
                if (purchase.getAsJsonObject().get("user_id").getAsInt() == user) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", purchase.getAsJsonObject().get("product_id").getAsInt());
                    items.add(item);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("count", items.size());
            answer.add("items", items);
            return answer;
        });
    }
}
