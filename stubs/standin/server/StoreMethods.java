// Stand-in: store.buyProduct of the API stand-in. The app calls it only after the store's billing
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
    }
}
