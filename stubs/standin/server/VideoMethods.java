// Stand-in: the video.* methods of the API stand-in that adding videos and editing albums call,
// on the seed's "videos" and "video_albums".
package standin.server;

import com.google.gson.JsonObject;

final class VideoMethods {
    private VideoMethods() {
    }

    static void register(ApiServer server) {
        // A new video of the caller (or of the community in group_id), named by the file or the
        // link it comes from; the file itself goes to the upload address answered.
        server.register("video.save", r -> {
            int userId = r.userId();
            String link = r.optParam("link", "");
            String name = r.optParam("name", link);
            if (name.isEmpty()) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: name or link is undefined");
            }
            int ownerId = r.optParam("group_id", "").isEmpty() ? userId : -r.intParam("group_id");
            JsonObject video = new JsonObject();
            video.addProperty("id", r.state.nextId("videos"));
            video.addProperty("owner_id", ownerId);
            video.addProperty("title", name);
            video.addProperty("player", link);
            r.state.list("videos").add(video);
            JsonObject answer = new JsonObject();
            answer.addProperty("video_id", video.get("id").getAsInt());
            answer.addProperty("owner_id", ownerId);
            answer.addProperty("upload_url", "http://127.0.0.1:" + server.getPort() + "/upload");
            return answer;
        });
        // Copies someone's video into the caller's videos.
        server.register("video.add", r -> {
            int userId = r.userId();
            JsonObject video = null;
            for (com.google.gson.JsonElement e : r.state.list("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (v.get("id").getAsInt() == r.intParam("video_id") && v.get("owner_id").getAsInt() == r.intParam("owner_id")) {
                    video = v;
                }
            }
            if (video == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: video_id is invalid");
            }
            JsonObject copy = video.deepCopy();
            copy.addProperty("id", r.state.nextId("videos"));
            copy.addProperty("owner_id", userId);
            r.state.list("videos").add(copy);
            return copy.get("id").getAsInt();
        });
        // A new album of the caller (or of the community in group_id); an empty title is refused.
        server.register("video.addAlbum", r -> {
            int ownerId = r.optParam("group_id", "").isEmpty() ? r.userId() : -r.intParam("group_id");
            String title = r.param("title");
            if (title.trim().isEmpty()) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: title is empty");
            }
            JsonObject album = new JsonObject();
            album.addProperty("id", r.state.nextId("video_albums"));
            album.addProperty("owner_id", ownerId);
            album.addProperty("title", title);
            album.addProperty("count", 0);
            album.addProperty("updated_time", 0);
            album.add("privacy", new com.google.gson.JsonArray());
            album.getAsJsonArray("privacy").add(r.optParam("privacy", "all"));
            r.state.list("video_albums").add(album);
            JsonObject answer = new JsonObject();
            answer.addProperty("album_id", album.get("id").getAsInt());
            return answer;
        });
        server.register("video.editAlbum", r -> {
            album(r).addProperty("title", r.param("title"));
            return 1;
        });
        server.register("video.deleteAlbum", r -> {
            r.state.remove("video_albums", album(r).get("id").getAsInt());
            return 1;
        });
    }

    /** The album of album_id, which must be the caller's (or of the community in group_id). */
    private static JsonObject album(ApiServer.Request r) throws ApiServer.ApiError {
        int ownerId = r.optParam("group_id", "").isEmpty() ? r.userId() : -r.intParam("group_id");
        JsonObject album = r.state.find("video_albums", r.intParam("album_id"));
        if (album == null || album.get("owner_id").getAsInt() != ownerId) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: album_id is invalid");
        }
        return album;
    }
}
