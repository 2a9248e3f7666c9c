// Stand-in: the API stand-in's in-memory data, seeded from a small JSON file (seed.json beside
// this file): named lists of objects with an "id" each, which the methods read and change.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class State {
    public static final Path DEFAULT_SEED = Paths.get("stubs", "standin", "server", "seed.json");

    private final JsonObject root;

    public State(JsonObject root) {
        this.root = root;
    }

    public static State load(Path seed) throws IOException {
        return new State(JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** The named list, created empty when the seed has none. */
    public synchronized JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The object of the list with this id, or null. */
    public synchronized JsonObject find(String list, int id) {
        for (JsonElement item : list(list)) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    public boolean remove(String list, int id) {
        JsonArray items = list(list);
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                items.remove(i);
                return true;
            }
        }
        return false;
    }

    /** One more than the largest id in the list (of "users", also of "people": the ids of one set of users). */
    public int nextId(String list) {
        int max = "users".equals(list) ? nextId("people") - 1 : 0;
        for (JsonElement item : list(list)) {
            max = Math.max(max, item.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    /** The user that an access token of the seeded accounts belongs to, or null. */
    public Integer userByToken(String token) {
        for (JsonElement account : list("accounts")) {
            JsonObject a = account.getAsJsonObject();
            if (a.get("access_token").getAsString().equals(token)) {
                return a.get("user_id").getAsInt();
            }
        }
        return null;
    }
}
