// Stand-in: the audio.* methods of the API stand-in that the music player service calls.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AudioMethods {
    private AudioMethods() {
    }

    static void register(ApiServer server) {
        // "audios" lists tracks as "ownerId_id[_key]" or the player's "ownerId.id_key"; unknown
        // ones are left out of the answer.
        server.register("audio.getById", r -> {
            r.userId();
            JsonArray found = new JsonArray();
            for (String ref : r.param("audios").split(",")) {
                String head = ref.trim();
                String[] ids = head.contains(".") ? head.split("_")[0].split("\\.") : head.split("_");
                if (ids.length < 2) {
                    continue;
                }
                JsonObject track = track(r, Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
                if (track != null) {
                    found.add(track.deepCopy());
                }
            }
            return found;
        });
        // A copy of the track joins the user's own music under a new id, which is the answer.
        server.register("audio.add", r -> {
            int userId = r.userId();
            JsonObject track = track(r, r.intParam("owner_id"), r.intParam("audio_id"));
            if (track == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: no such audio");
            }
            JsonObject copy = track.deepCopy();
            int id = r.state.nextId("audios");
            copy.addProperty("id", id);
            copy.addProperty("owner_id", userId);
            r.state.list("audios").add(copy);
            return id;
        });
        // A playlist's tracks, in its order ("audio_keys" of the seed's audio_playlists).
        server.register("audio.get", r -> {
            r.userId();
            int ownerId = r.intParam("owner_id");
            int playlistId = r.intParam("album_id");
            JsonArray items = new JsonArray();
            for (JsonElement e : r.state.list("audio_playlists")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("owner_id").getAsInt() == ownerId && p.get("id").getAsInt() == playlistId) {
                    for (JsonElement key : p.getAsJsonArray("audio_keys")) {
                        String[] ids = key.getAsString().split("_");
                        JsonObject track = track(r, Integer.parseInt(ids[0]), Integer.parseInt(ids[1]));
                        if (track != null) {
                            items.add(track.deepCopy());
                        }
                    }
                    JsonObject answer = new JsonObject();
                    answer.addProperty("count", items.size());
                    answer.add("items", items);
                    return answer;
                }
            }
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: no such playlist");
        });
        // The other apps that host the player service, and the apps the service takes commands from.
        server.register("execute.getAudioServicePackages", r -> r.state.list("audio_service_packages"));
        server.register("execute.getTrustedPackage", r -> r.state.list("audio_trusted_packages"));
        // Only the user's own tracks can be deleted.
        server.register("audio.delete", r -> {
            int userId = r.userId();
            int ownerId = r.intParam("owner_id");
            JsonObject track = track(r, ownerId, r.intParam("audio_id"));
            if (track == null || ownerId != userId) {
                throw new ApiServer.ApiError(15, "Access denied: not your audio");
            }
            r.state.list("audios").remove(track);
            return 1;
        });
    }

    private static JsonObject track(ApiServer.Request r, int ownerId, int id) {
        for (JsonElement e : r.state.list("audios")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("owner_id").getAsInt() == ownerId && t.get("id").getAsInt() == id) {
                return t;
            }
        }
        return null;
    }
}
