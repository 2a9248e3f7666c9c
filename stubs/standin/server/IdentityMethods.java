// Stand-in: the identity.* methods (the identity card's phones, emails and addresses) of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class IdentityMethods {
    private IdentityMethods() {
    }

    static void register(ApiServer server) {
        server.register("identity.getCard", r -> {
            r.userId();
            JsonObject card = new JsonObject();
            card.add("phones", r.state.list("identity_phones").deepCopy());
            card.add("emails", r.state.list("identity_emails").deepCopy());
            card.add("addresses", r.state.list("identity_addresses").deepCopy());
            card.add("countries", r.state.list("countries").deepCopy());
            card.add("cities", r.state.list("cities").deepCopy());
            card.add("limits", r.state.list("identity_limits").deepCopy());
            return card;
        });
        server.register("identity.getLabels", r -> {
            r.userId();
            String type = r.param("type");
            JsonArray labels = new JsonArray();
            for (JsonElement label : r.state.list("identity_labels")) {
                if (type.equals(label.getAsJsonObject().get("type").getAsString())) {
                    labels.add(label);
                }
            }
            return labels;
        });
        for (String type : new String[]{"phone", "email", "address"}) {
            String name = Character.toUpperCase(type.charAt(0)) + type.substring(1);
            String list = "identity_" + type + (type.equals("address") ? "es" : "s");
            server.register("identity.add" + name, r -> save(r, type, list, null));
            server.register("identity.edit" + name, r -> save(r, type, list, card(r, list)));
            server.register("identity.delete" + name, r -> {
                r.userId();
                card(r, list);
                return r.state.remove(list, r.intParam("id")) ? 1 : 0;
            });
        }
    }

    /** Stores a new card (card null) or changes one; a type's limit counts only new cards. */
    private static JsonObject save(ApiServer.Request r, String type, String list, JsonObject card) throws ApiServer.ApiError {
        r.userId();
        JsonObject label = label(r, type);
        JsonObject saved = card != null ? card : new JsonObject();
        switch (type) {
            case "phone":
                saved.addProperty("number", r.param("phone_number"));
                break;
            case "email":
                saved.addProperty("email", r.param("email"));
                break;
            default:
                String street = r.param("specified_address");
                JsonObject city = r.state.find("cities", r.intParam("city_id"));
                JsonObject country = r.state.find("countries", r.intParam("country_id"));
                if (city == null || country == null) {
                    throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: country_id or city_id is invalid");
                }
                saved.addProperty("specified_address", street);
                saved.addProperty("postal_code", r.optParam("postal_code", ""));
                saved.addProperty("city_id", city.get("id").getAsInt());
                saved.addProperty("country_id", country.get("id").getAsInt());
                saved.addProperty("full_address", country.get("title").getAsString() + ", "
                        + city.get("title").getAsString() + ", " + street);
        }
        saved.add("label", label);
        if (card == null) {
            for (JsonElement limit : r.state.list("identity_limits")) {
                JsonObject l = limit.getAsJsonObject();
                if (type.equals(l.get("type").getAsString()) && r.state.list(list).size() >= l.get("max_count").getAsInt()) {
                    throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: no more " + type + " cards");
                }
            }
            saved.addProperty("id", r.state.nextId(list));
            r.state.list(list).add(saved);
        }
        JsonObject response = saved.deepCopy();
        if (saved.has("number")) {
            response.addProperty("phone", saved.get("number").getAsString());
        }
        return response;
    }

    /** The label given by id, or a new one of this type given by name. */
    private static JsonObject label(ApiServer.Request r, String type) throws ApiServer.ApiError {
        String id = r.optParam("label_id", null);
        if (id == null) {
            JsonObject label = new JsonObject();
            label.addProperty("id", r.state.nextId("identity_labels"));
            label.addProperty("name", r.param("label_name"));
            label.addProperty("type", type);
            r.state.list("identity_labels").add(label);
            return label;
        }
        JsonObject label = r.state.find("identity_labels", r.intParam("label_id"));
        if (label == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: label_id is invalid");
        }
        return label;
    }

    private static JsonObject card(ApiServer.Request r, String list) throws ApiServer.ApiError {
        JsonObject card = r.state.find(list, r.intParam("id"));
        if (card == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: id is invalid");
        }
        return card;
    }
}
