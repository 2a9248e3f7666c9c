// Stand-in: the money.* methods of the balance screen (the wallet and linked cards) of the API stand-in.
package standin.server;

import com.google.gson.JsonObject;

final class MoneyMethods {
    private MoneyMethods() {
    }

    static void register(ApiServer server) {
        server.register("money.getWalletStatus", r -> {
            r.userId();
            return r.state.list("wallets").get(0).getAsJsonObject().deepCopy();
        });
        server.register("money.getCards", r -> {
            r.userId();
            JsonObject cards = new JsonObject();
            cards.addProperty("count", r.state.list("money_cards").size());
            cards.add("items", r.state.list("money_cards").deepCopy());
            JsonObject result = new JsonObject();
            result.add("cards", cards);
            return result;
        });
    }
}
