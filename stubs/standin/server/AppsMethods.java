// Stand-in: the apps.* methods (mini apps) of the API stand-in.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AppsMethods {
    /** Apps a catalog section shows before its "Show all". */
    private static final int SECTION_PREVIEW = 3;
    private static final String[] APP_LISTS = {"apps", "catalog_apps"};

    private AppsMethods() {
    }

    static void register(ApiServer server) {
        // An app by its id; launched from the catalog (a "ref" given), it becomes the caller's most recent app.
        server.register("apps.get", r -> {
            JsonObject app = app(r.state, r.intParam("app_id"));
            if (app == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: app_id is invalid");
            }
            if (!r.optParam("ref", "").isEmpty()) {
                int user = r.userId();
                JsonArray recents = r.state.list("app_recents");
                recents.remove(recent(recents, user, app.get("id").getAsInt()));
                JsonObject launched = new JsonObject();
                launched.addProperty("user_id", user);
                launched.addProperty("app_id", app.get("id").getAsInt());
                recents.add(launched);
            }
            JsonArray items = new JsonArray();
            items.add(app.deepCopy());
            JsonObject result = new JsonObject();
            result.addProperty("count", 1);
            result.add("items", items);
            return result;
        });
        // The catalog's sections (the caller's recent apps, newest first, then the seeded ones), each
        // with its first apps; with section_id, that section alone with all its apps.
        server.register("apps.getVkApps", r -> {
            int user = r.userId();
            String only = r.optParam("section_id", "");
            JsonArray sections = new JsonArray();
            for (JsonElement element : r.state.list("vk_apps_sections")) {
                JsonObject seeded = element.getAsJsonObject();
                String id = seeded.get("id").getAsString();
                if (!only.isEmpty() && !only.equals(id)) {
                    continue;
                }
                JsonArray apps = new JsonArray();
                if (id.equals("recent")) {
                    JsonArray recents = r.state.list("app_recents");
                    for (int i = recents.size() - 1; i >= 0; i--) {
                        JsonObject recent = recents.get(i).getAsJsonObject();
                        if (recent.get("user_id").getAsInt() == user) {
                            apps.add(app(r.state, recent.get("app_id").getAsInt()).deepCopy());
                        }
                    }
                } else {
                    for (JsonElement appId : seeded.getAsJsonArray("app_ids")) {
                        apps.add(app(r.state, appId.getAsInt()).deepCopy());
                    }
                }
                boolean preview = only.isEmpty() && apps.size() > SECTION_PREVIEW;
                JsonArray items = new JsonArray();
                for (int i = 0; i < apps.size() && (!preview || i < SECTION_PREVIEW); i++) {
                    items.add(apps.get(i));
                }
                JsonObject section = new JsonObject();
                section.addProperty("id", id);
                section.addProperty("title", seeded.get("title").getAsString());
                section.addProperty("view_type", seeded.get("view_type").getAsString());
                section.addProperty("has_more", preview);
                section.add("items", items);
                sections.add(section);
            }
            return sections;
        });
        // The seed's activities, each icon's picture at /photo/<file> on this server.
        server.register("apps.getCatalogActivities", r -> {
            r.userId();
            JsonArray activities = r.state.list("app_activities").deepCopy();
            for (JsonElement activity : activities) {
                for (JsonElement size : activity.getAsJsonObject().getAsJsonArray("icon")) {
                    size.getAsJsonObject().addProperty("url", "http://127.0.0.1:" + server.getPort() + "/photo/" + size.getAsJsonObject().get("url").getAsString());
                }
            }
            return activities;
        });
        // The apps whose titles hold the query, case aside, each under "app" (all of them for no query: the catalog asks so as it opens).
        server.register("apps.search", r -> {
            r.userId();
            String query = r.optParam("q", "").toLowerCase();
            int offset = Integer.parseInt(r.optParam("offset", "0"));
            int count = Integer.parseInt(r.optParam("count", "20"));
            JsonArray found = new JsonArray();
            for (String list : APP_LISTS) {
                for (JsonElement app : r.state.list(list)) {
                    if (app.getAsJsonObject().get("title").getAsString().toLowerCase().contains(query)) {
                        found.add(app);
                    }
                }
            }
            JsonArray items = new JsonArray();
            for (int i = offset; i < found.size() && i < offset + count; i++) {
                JsonObject hit = new JsonObject();
                hit.add("app", found.get(i).deepCopy());
                items.add(hit);
            }
            JsonObject result = new JsonObject();
            result.addProperty("count", found.size());
            result.add("items", items);
            return result;
        });
        // Forgets the caller's recent apps.
        server.register("apps.clearRecents", r -> {
            int user = r.userId();
            JsonArray recents = r.state.list("app_recents");
            for (int i = recents.size() - 1; i >= 0; i--) {
                if (recents.get(i).getAsJsonObject().get("user_id").getAsInt() == user) {
                    recents.remove(i);
                }
            }
            return 1;
        });
    }

    /** An app of the seed's "apps" or of the catalog's "catalog_apps", or null. */
    private static JsonObject app(State state, int id) {
        JsonObject app = state.find("apps", id);
        return app != null ? app : state.find("catalog_apps", id);
    }

    private static JsonElement recent(JsonArray recents, int user, int app) {
        for (JsonElement element : recents) {
            JsonObject recent = element.getAsJsonObject();
            if (recent.get("user_id").getAsInt() == user && recent.get("app_id").getAsInt() == app) {
                return element;
            }
        }
        return null;
    }
}
