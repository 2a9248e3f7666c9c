// Stand-in: the sticker store of the API stand-in: catalog.getStickers (the banners of "sticker_banners" over the packs of
// "sticker_packs", those the caller bought or added listed as added), gifts.getByStickerId, store.getProducts, store.getStickersKeywords and store.buyProduct. The app calls buyProduct only after the
// store's billing answered paid; the pack then counts as the caller's in "sticker_purchases".
package standin.server;

import com.google.gson.JsonObject;

final class StoreMethods {
    private StoreMethods() {
    }

    static void register(ApiServer server) {
        server.register("catalog.getStickers", r -> {
            com.google.gson.JsonArray packIds = new com.google.gson.JsonArray();
            com.google.gson.JsonArray bannerIds = new com.google.gson.JsonArray();
            r.state.list("sticker_packs").forEach(p -> packIds.add(p.getAsJsonObject().get("id").getAsString()));
            r.state.list("sticker_banners").forEach(b -> bannerIds.add(b.getAsJsonObject().get("id").getAsString()));
            com.google.gson.JsonArray blocks = new com.google.gson.JsonArray();
            blocks.add(GroupsMethods.catalogBlock("stickers_banners", "stickers_banners", "banner", bannerIds));
            blocks.add(GroupsMethods.catalogBlock("stickers_packs", "stickers_packs", "list", packIds));
            JsonObject section = new JsonObject();
            section.addProperty("id", "stickers");
            section.addProperty("title", "Stickers");
            section.add("blocks", blocks);
            com.google.gson.JsonArray sections = new com.google.gson.JsonArray();
            sections.add(section);
            JsonObject catalog = new JsonObject();
            catalog.add("sections", sections);
            catalog.addProperty("default_section", "stickers");
            JsonObject answer = new JsonObject();
            answer.add("catalog", catalog);
            // A pack the caller bought (or added free) is theirs: purchased and active.
            int user = r.userId();
            com.google.gson.JsonArray packs = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement element : r.state.list("sticker_packs")) {
                JsonObject pack = element.getAsJsonObject().deepCopy();
                for (com.google.gson.JsonElement purchase : r.state.list("sticker_purchases")) {
                    if (purchase.getAsJsonObject().get("user_id").getAsInt() == user
                            && purchase.getAsJsonObject().get("product_id").getAsInt() == pack.get("id").getAsInt()) {
                        pack.addProperty("purchased", 1);
                        pack.addProperty("active", 1);
                    }
                }
                packs.add(pack);
            }
            answer.add("stickers_packs", packs);
            answer.add("stickers_banners", r.state.list("sticker_banners"));
            return answer;
        });
        // The gift that sends a pack: the pack's price (a gift is paid through the store's billing).
        server.register("gifts.getByStickerId", r -> {
            JsonObject pack = r.state.find("sticker_packs", r.intParam("sticker_id"));
            if (pack == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: sticker_id is invalid");
            }
            JsonObject gift = new JsonObject();
            gift.addProperty("id", pack.get("id").getAsInt());
            JsonObject answer = new JsonObject();
            answer.add("gift", gift);
            answer.add("price", pack.has("price") ? pack.get("price") : new com.google.gson.JsonPrimitive(0));
            answer.add("price_str", pack.has("price_str") ? pack.get("price_str") : new com.google.gson.JsonPrimitive(""));
            return answer;
        });
        server.register("store.buyProduct", r -> {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", r.state.nextId("sticker_purchases"));
            purchase.addProperty("user_id", r.userId());
            purchase.addProperty("product_id", r.intParam("product_id"));
            r.state.list("sticker_purchases").add(purchase);
            return 1;
        });
        // The keywords of the stickers (each of "editor_stickers" with its "words"), as the one chunk of the dictionary.
        server.register("store.getStickersKeywords", r -> {
            com.google.gson.JsonArray dictionary = new com.google.gson.JsonArray();
            for (com.google.gson.JsonElement element : r.state.list("editor_stickers")) {
                JsonObject sticker = element.getAsJsonObject();
                JsonObject ids = new JsonObject();
                ids.add("pack_id", sticker.get("product_id"));
                ids.add("sticker_id", sticker.get("id"));
                JsonObject item = new JsonObject();
                item.add("words", sticker.has("words") ? sticker.get("words") : new com.google.gson.JsonArray());
                item.add("stickers", new com.google.gson.JsonArray());
                item.getAsJsonArray("stickers").add(ids);
                dictionary.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("dictionary", dictionary);
            answer.addProperty("chunk_index", 0);
            answer.addProperty("chunks_count", 1);
            answer.addProperty("chunks_hash", Integer.toHexString(dictionary.toString().hashCode()));
            return answer;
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
