// Stand-in: the video.* methods of the API stand-in that adding videos and editing albums call,
// on the seed's "videos" and "video_albums".
package standin.server;

import com.google.gson.JsonObject;

final class VideoMethods {
    private VideoMethods() {
    }

    static void register(ApiServer server) {
        // The video catalog: the videos (the newest first), then the caller's albums.
        server.register("catalog.getVideo", r ->
                catalog(r.state, r.userId(), r.optParam("owner_id", "0").equals("0") ? r.userId() : r.intParam("owner_id")));
        // The videos whose titles hold the query: short (under 4 minutes) or long (20 minutes and
        // more) when filtered so; sort 0 puts the newest first, 1 the longest first.
        server.register("catalog.getVideoSearch", r -> {
            String query = r.optParam("query", "").toLowerCase(java.util.Locale.ROOT);
            String length = r.optParam("filters", "");
            java.util.List<JsonObject> found = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement e : r.state.list("videos")) {
                JsonObject v = e.getAsJsonObject();
                int duration = v.has("duration") ? v.get("duration").getAsInt() : 0;
                if (!query.isEmpty() && v.get("title").getAsString().toLowerCase(java.util.Locale.ROOT).contains(query)
                        && (!length.equals("short") || duration < 240) && (!length.equals("long") || duration >= 1200)) {
                    found.add(v);
                }
            }
            String sort = r.optParam("sort", "2");
            if (sort.equals("0")) {
                java.util.Collections.reverse(found);
            } else if (sort.equals("1")) {
                found.sort((a, b) -> Integer.compare(b.has("duration") ? b.get("duration").getAsInt() : 0, a.has("duration") ? a.get("duration").getAsInt() : 0));
            }
            com.google.gson.JsonArray videos = new com.google.gson.JsonArray();
            com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
            found.forEach(v -> addVideo(v, videos, ids));
            JsonObject answer = new JsonObject();
            answer.add("section", catalogSection("video_search", "Search", GroupsMethods.catalogBlock("video_search_results", "videos", "list", ids)));
            answer.add("videos", videos);
            return answer;
        });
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
            video.addProperty("date", System.currentTimeMillis() / 1000);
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
            album.addProperty("updated_time", System.currentTimeMillis() / 1000);
            album.add("privacy", new com.google.gson.JsonArray());
            album.getAsJsonArray("privacy").add(r.optParam("privacy", "all"));
            r.state.list("video_albums").add(album);
            JsonObject answer = new JsonObject();
            answer.addProperty("album_id", album.get("id").getAsInt());
            return answer;
        });
        server.register("video.editAlbum", r -> {
            album(r).addProperty("title", r.param("title"));
            album(r).addProperty("updated_time", System.currentTimeMillis() / 1000);
            return 1;
        });
        server.register("video.deleteAlbum", r -> {
            r.state.remove("video_albums", album(r).get("id").getAsInt());
            return 1;
        });
    }

    /** The video catalog of uid as the caller sees it (catalog.getVideo; catalog.getSection of its sections). */
    static JsonObject catalog(State state, int caller, int uid) {
        JsonObject answer = new JsonObject();
        com.google.gson.JsonArray videos = new com.google.gson.JsonArray();
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        com.google.gson.JsonArray list = state.list("videos");
        for (int i = list.size() - 1; i >= 0; i--) {
            addVideo(list.get(i).getAsJsonObject(), videos, ids);
        }
        com.google.gson.JsonArray albums = new com.google.gson.JsonArray();
        com.google.gson.JsonArray albumIds = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement e : state.list("video_albums")) {
            JsonObject album = e.getAsJsonObject();
            if (album.get("owner_id").getAsInt() == uid) {
                albums.add(album);
                albumIds.add(album.get("owner_id").getAsString() + "_" + album.get("id").getAsString());
            }
        }
        com.google.gson.JsonArray sections = new com.google.gson.JsonArray();
        JsonObject videosSection = catalogSection("videos_" + uid, "Videos", GroupsMethods.catalogBlock("videos_all_" + uid, "videos", "list", ids));
        JsonObject albumsBlock = GroupsMethods.catalogBlock("albums_all_" + uid, "video_albums", "list", albumIds);
        JsonObject albumsSection = catalogSection("albums_" + uid, "Albums", albumsBlock);
        // The owner's own catalog offers to add a video and an album, and its albums have their menu.
        if (uid == caller) {
            videosSection.getAsJsonArray("blocks").add(actionBlock("videos_add_" + uid, "upload_video", "Add video", uid));
            albumsSection.getAsJsonArray("blocks").add(actionBlock("albums_add_" + uid, "create_album", "Create album", uid));
            albumsBlock.getAsJsonObject("layout").addProperty("is_editable", 1);
            albumsBlock.getAsJsonObject("layout").addProperty("owner_id", uid);
        }
        sections.add(videosSection);
        sections.add(albumsSection);
        JsonObject catalog = new JsonObject();
        catalog.add("sections", sections);
        catalog.addProperty("default_section", "videos_" + uid);
        answer.add("catalog", catalog);
        answer.add("videos", videos);
        answer.add("video_albums", albums);
        return answer;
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

    private static void addVideo(JsonObject video, com.google.gson.JsonArray videos, com.google.gson.JsonArray ids) {
        videos.add(video);
        ids.add(video.get("owner_id").getAsString() + "_" + video.get("id").getAsString());
    }

    /** A row of one button whose action is of the given type, for the owner. */
    private static JsonObject actionBlock(String id, String type, String title, int ownerId) {
        JsonObject block = GroupsMethods.catalogBlock(id, "action", "buttons_horizontal", new com.google.gson.JsonArray());
        JsonObject button = new JsonObject();
        button.addProperty("title", title);
        button.addProperty("owner_id", ownerId);
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        button.add("action", action);
        com.google.gson.JsonArray buttons = new com.google.gson.JsonArray();
        buttons.add(button);
        block.add("buttons", buttons);
        return block;
    }

    private static JsonObject catalogSection(String id, String title, JsonObject block) {
        JsonObject section = new JsonObject();
        section.addProperty("id", id);
        section.addProperty("title", title);
        com.google.gson.JsonArray blocks = new com.google.gson.JsonArray();
        blocks.add(block);
        section.add("blocks", blocks);
        return section;
    }
}
