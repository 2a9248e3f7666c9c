// Stand-in: the catalog.* methods of the API stand-in for the music catalog (sections, blocks,
// block items, search, reordering, filters) and the artist follow methods, built from the
// seed's audios, audio_playlists and audio_artists.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Every answer is rebuilt on each call from the state's audios, audio_playlists and audio_artists,
 * so a reorder or a follow shows up in the next answer. Each handler fills an Answer whose root
 * carries the tracks, playlists and artists next to the blocks that name them by "owner_id"_"id"
 * key. Blocks are paged PAGE (10) items at a time from a numeric start_from. Section ids encode
 * their content, such as music_main_UID, my_audios_UID_by_title and artist_ID, and section()
 * parses them back.
 */
final class CatalogMethods {
    /** Items of a block page. */
    static final int PAGE = 10;

    private CatalogMethods() {
    }

    static void register(ApiServer server) {
        server.register("catalog.getAudio", r -> {
            int owner = Integer.parseInt(r.optParam("owner_id", "0"));
            int uid = owner != 0 ? owner : r.userId();
            Answer a = new Answer(r.state, r.userId());
            JsonObject catalog = new JsonObject();
            JsonArray sections = new JsonArray();
            sections.add(mainSection(a, uid));
            sections.add(playlistsSection(a, uid));
            catalog.add("sections", sections);
            catalog.addProperty("default_section", "music_main_" + uid);
            a.root.add("catalog", catalog);
            return a.root;
        });
        server.register("catalog.getSection", r -> {
            String id = r.param("section_id");
            Answer a = new Answer(r.state, r.userId());
            a.root.add("section", section(a, id, r.optParam("start_from", null)));
            return a.root;
        });
        server.register("catalog.getBlockItems", r -> {
            Answer a = new Answer(r.state, r.userId());
            a.root.add("block", block(a, r.param("block_id"), r.optParam("start_from", null)));
            return a.root;
        });
        server.register("catalog.getAudioSearch", r -> {
            // Search here is a plain lowercase substring match on the artist name and on "artist
            // title", with no ranking or fuzzy matching, unlike the service's search. An empty
            // query matches nothing, so the section comes back with no blocks.
            String query = r.optParam("query", "").toLowerCase(Locale.ROOT);
            Answer a = new Answer(r.state, r.userId());
            JsonObject section = section("search_" + query, "Search");
            JsonArray blocks = section.getAsJsonArray("blocks");
            List<String> artists = new ArrayList<>();
            for (JsonElement e : r.state.list("audio_artists")) {
                JsonObject artist = e.getAsJsonObject();
                if (!query.isEmpty() && artist.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                    artists.add(artist.get("id").getAsString());
                }
            }
            if (!artists.isEmpty()) {
                blocks.add(header("search_artists_header", "Artists", null));
                blocks.add(artistLinks(a, "search_artist_links_" + query, artists));
            }
            String block = "search_audios_" + query;
            if (!tracksOf(r.state, block).isEmpty()) {
                blocks.add(header("search_audios_header", "Tracks", null));
                // A story's search (context "story") offers its tracks to pick, in the picker's rows.
                String layout = "story".equals(r.optParam("context", null)) ? "list_picker" : "list";
                blocks.add(itemsBlock(a, block, "music_audios", layout, tracksOf(r.state, block), r.optParam("start_from", null)));
            }
            a.root.add("section", section);
            return a.root;
        });
        server.register("catalog.reorderBlockItems", r -> {
            r.userId();
            // Each move reorders the state's single audios list, not a per-block order, so every
            // block drawn from that list sees the new order. A move with fewer than three entries
            // is skipped without an error.
            JsonArray moves = JsonParser.parseString(r.param("replacement_ids")).getAsJsonArray();
            JsonArray audios = r.state.list("audios");
            for (JsonElement m : moves) {
                JsonArray move = m.getAsJsonArray();
                if (move.size() < 3) {
                    continue;
                }
                int from = indexOf(audios, move.get(0).getAsString());
                if (from < 0 || indexOf(audios, move.get(1).getAsString()) < 0) {
                    throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: replacement_ids");
                }
                JsonElement moved = audios.remove(from);
                int to = indexOf(audios, move.get(1).getAsString());
                // Direction 1 puts the item after the target, any other before it.
                List<JsonElement> items = new ArrayList<>();
                audios.forEach(items::add);
                items.add(move.get(2).getAsInt() == 1 ? to + 1 : to, moved);
                while (audios.size() > 0) {
                    audios.remove(0);
                }
                items.forEach(audios::add);
            }
            // The answer is always 1, whatever the moves changed.
            return 1;
        });
        server.register("catalog.replaceSections", r -> {
            Answer a = new Answer(r.state, r.userId());
            a.root.add("section", section(a, r.param("replacement_ids"), null));
            return a.root;
        });
        server.register("catalog.getAudioArtist", r -> {
            String id = "artist_" + r.param("artist_id");
            Answer a = new Answer(r.state, r.userId());
            JsonObject catalog = new JsonObject();
            JsonArray sections = new JsonArray();
            sections.add(section(a, id, null));
            catalog.add("sections", sections);
            catalog.addProperty("default_section", id);
            a.root.add("catalog", catalog);
            return a.root;
        });
        server.register("audio.followArtist", r -> follow(r, true));
        server.register("audio.unfollowArtist", r -> follow(r, false));
    }

    /** An answer being built: the objects that its blocks name go beside them. */
    static final class Answer {
        final State state;
        final JsonObject root = new JsonObject();
        /** The caller, for what differs between users (an artist they follow). */
        final int viewer;

        Answer(State state, int viewer) {
            this.state = state;
            this.viewer = viewer;
            for (String key : new String[]{"audios", "playlists", "artists", "profiles", "groups"}) {
                root.add(key, new JsonArray());
            }
        }

        void add(String dataType, String id) {
            switch (dataType) {
                case "music_audios":
                    for (JsonElement e : state.list("audios")) {
                        if (key(e.getAsJsonObject()).equals(id)) {
                            root.getAsJsonArray("audios").add(e);
                        }
                    }
                    break;
                case "music_playlists":
                    for (JsonElement e : state.list("audio_playlists")) {
                        if (key(e.getAsJsonObject()).equals(id)) {
                            root.getAsJsonArray("playlists").add(e);
                        }
                    }
                    break;
                case "music_artists":
                    JsonObject artist = artist(state, id);
                    if (artist != null) {
                        JsonObject copy = artist.deepCopy();
                        // is_followed comes from the artist's followers list in the state.
                        // can_follow is fixed to true for every artist and viewer here, and the
                        // followers list is removed from the copy before it is sent.
                        copy.addProperty("is_followed", artist.has("followers") && artist.getAsJsonArray("followers").contains(new com.google.gson.JsonPrimitive(viewer)));
                        copy.addProperty("can_follow", true);
                        copy.remove("followers");
                        root.getAsJsonArray("artists").add(copy);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private static JsonObject mainSection(Answer a, int uid) {
        // Section, header and button titles are fixed English strings whatever language the caller
        // asks for, unlike the service, which localises them.
        JsonObject section = section("music_main_" + uid, "Music");
        JsonArray blocks = section.getAsJsonArray("blocks");
        String all = "my_audios_" + uid;
        blocks.add(header("my_audios_header_" + uid, "My tracks", all));
        // The buttons' block has the id of the tracks they play: the app plays the block that holds the button.
        blocks.add(playButtons(all, all));
        // The first three of the user's tracks, under the id of the section that "Show all" edits: the app
        // reorders and reloads by the edited section's id (CatalogReloadSectionCommand), in each list holding it.
        List<String> tracks = tracksOf(a.state, all);
        blocks.add(itemsBlock(a, all, "music_audios", "list", tracks.subList(0, Math.min(3, tracks.size())), null));
        List<String> playlists = playlistsOf(a.state, uid);
        if (!playlists.isEmpty()) {
            blocks.add(header("playlists_header_" + uid, "Playlists", "music_playlists_" + uid));
            blocks.add(itemsBlock(a, "playlists_" + uid, "music_playlists", "slider", playlists, null));
        }
        return section;
    }

    private static JsonObject playlistsSection(Answer a, int uid) {
        JsonObject section = section("music_playlists_" + uid, "Playlists");
        section.getAsJsonArray("blocks").add(itemsBlock(a, "playlists_all_" + uid, "music_playlists", "list", playlistsOf(a.state, uid), null));
        return section;
    }

    /** The section with this id, its blocks paged from startFrom. */
    private static JsonObject section(Answer a, String id, String startFrom) throws ApiServer.ApiError {
        if (id.startsWith("music_main_")) {
            return mainSection(a, Integer.parseInt(id.substring("music_main_".length())));
        }
        if (id.startsWith("music_playlists_")) {
            return playlistsSection(a, Integer.parseInt(id.substring("music_playlists_".length())));
        }
        if (id.startsWith("my_audios_")) {
            // The user's tracks in their own order, or sorted by title ("my_audios_UID_by_title"): the sort
            // filter's options name these sections (catalog.replaceSections). The section's one block has its id.
            String uid = id.substring("my_audios_".length()).replaceAll("_by_(title|date)$", "");
            boolean byTitle = id.endsWith("_by_title");
            JsonObject section = section(id, "My tracks");
            section.addProperty("editable", !byTitle);
            JsonArray buttons = new JsonArray();
            if (!byTitle) {
                buttons.add(button("enter_edit_mode", "Edit", "my_audios_" + uid));
            }
            JsonObject sort = button("select_sorting", "Sort", "my_audios_" + uid);
            JsonArray options = new JsonArray();
            options.add(option("my_audios_" + uid + "_by_date", "By date", !byTitle));
            options.add(option("my_audios_" + uid + "_by_title", "By title", byTitle));
            sort.add("options", options);
            buttons.add(sort);
            section.add("buttons", buttons);
            JsonObject block = block(a, "my_audios_" + uid + (byTitle ? "_by_title" : ""), startFrom);
            section.getAsJsonArray("blocks").add(block);
            if (block.has("next_from")) {
                section.add("next_from", block.get("next_from"));
            }
            return section;
        }
        if (id.startsWith("artist_")) {
            String artistId = id.substring("artist_".length());
            JsonObject artist = artist(a.state, artistId);
            if (artist == null) {
                throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: section_id");
            }
            JsonObject section = section(id, artist.get("name").getAsString());
            JsonArray blocks = section.getAsJsonArray("blocks");
            // The card holds the play button, so it has the id of the tracks it plays (as the main page's buttons).
            JsonObject info = itemsBlock(a, "artist_audios_" + artistId, "music_artists", "list", List.of(artistId), null);
            info.add("buttons", playButtons("x", "artist_audios_" + artistId).getAsJsonArray("buttons"));
            blocks.add(info);
            blocks.add(header("artist_audios_header_" + artistId, "Tracks", null));
            blocks.add(block(a, "artist_audios_" + artistId, startFrom));
            return section;
        }
        if (id.startsWith("friends_")) {
            return FriendsCatalogMethods.section(a, id, startFrom);
        }
        if (id.matches("(videos|albums)_-?\\d+")) {
            // A video catalog's section (reloaded when its videos or albums change), with its videos and albums.
            JsonObject video = VideoMethods.catalog(a.state, a.viewer, Integer.parseInt(id.substring(id.indexOf('_') + 1)));
            a.root.add("videos", video.get("videos"));
            a.root.add("video_albums", video.get("video_albums"));
            for (JsonElement section : video.getAsJsonObject("catalog").getAsJsonArray("sections")) {
                if (section.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return section.getAsJsonObject();
                }
            }
        }
        throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: section_id");
    }

    /** A block of tracks by its id, one page from startFrom. */
    private static JsonObject block(Answer a, String id, String startFrom) throws ApiServer.ApiError {
        List<String> tracks = tracksOf(a.state, id);
        if (tracks == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: block_id");
        }
        JsonObject block = itemsBlock(a, id, "music_audios", "list", tracks, startFrom);
        // Only the user's own tracks in their stored order are marked editable. The title-sorted
        // view is read-only because a reorder there has no stored order to change.
        block.getAsJsonObject("layout").addProperty("is_editable", id.startsWith("my_audios_") && !id.endsWith("_by_title") ? 1 : 0);
        return block;
    }

    /** Keys ("owner_id"_"id") of the tracks a block of tracks holds, in the state's order; null for no such block. */
    private static List<String> tracksOf(State state, String block) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : state.list("audios")) {
            JsonObject track = e.getAsJsonObject();
            if (block.startsWith("my_audios_")) {
                String uid = block.substring("my_audios_".length()).replaceAll("_by_(title|date)$", "");
                if (track.get("owner_id").getAsString().equals(uid)) {
                    result.add(track);
                }
            } else if (block.startsWith("artist_audios_")) {
                if (track.has("artist_id") && track.get("artist_id").getAsString().equals(block.substring("artist_audios_".length()))) {
                    result.add(track);
                }
            } else if (block.startsWith("search_audios_")) {
                String q = block.substring("search_audios_".length());
                String text = (track.get("artist").getAsString() + " " + track.get("title").getAsString()).toLowerCase(Locale.ROOT);
                if (!q.isEmpty() && text.contains(q)) {
                    result.add(track);
                }
            } else if (block.startsWith("playlist_")) {
                for (JsonElement p : state.list("audio_playlists")) {
                    if (("playlist_" + key(p.getAsJsonObject())).equals(block)
                            && p.getAsJsonObject().getAsJsonArray("audio_keys").contains(new com.google.gson.JsonPrimitive(key(track)))) {
                        result.add(track);
                    }
                }
            } else {
                return null;
            }
        }
        if (block.endsWith("_by_title")) {
            // The title sort is a plain case-sensitive String comparison, so capitalised titles
            // sort before lowercase ones.
            result.sort(Comparator.comparing(t -> t.get("title").getAsString()));
        }
        List<String> keys = new ArrayList<>();
        result.forEach(t -> keys.add(key(t)));
        return keys;
    }

    private static List<String> playlistsOf(State state, int uid) {
        List<String> keys = new ArrayList<>();
        for (JsonElement e : state.list("audio_playlists")) {
            if (e.getAsJsonObject().get("owner_id").getAsInt() == uid) {
                keys.add(key(e.getAsJsonObject()));
            }
        }
        return keys;
    }

    private static JsonObject itemsBlock(Answer a, String id, String dataType, String layout, List<String> ids, String startFrom) {
        int from = startFrom == null ? 0 : Integer.parseInt(startFrom);
        JsonObject block = new JsonObject();
        block.addProperty("id", id);
        block.addProperty("data_type", dataType);
        JsonObject l = new JsonObject();
        l.addProperty("name", layout);
        block.add("layout", l);
        JsonArray items = new JsonArray();
        for (String item : ids.subList(Math.min(from, ids.size()), Math.min(from + PAGE, ids.size()))) {
            items.add(item);
            a.add(dataType, item);
        }
        block.add("item_ids", items);
        if (from + PAGE < ids.size()) {
            block.addProperty("next_from", String.valueOf(from + PAGE));
        }
        return block;
    }

    /** The artists as links to their pages (https://vk.com/artist/ID), one row each. */
    private static JsonObject artistLinks(Answer a, String id, List<String> artists) {
        JsonObject block = itemsBlock(a, id, "links", "list", new ArrayList<>(), null);
        JsonArray links = a.root.has("links") ? a.root.getAsJsonArray("links") : new JsonArray();
        for (String artistId : artists) {
            JsonObject artist = artist(a.state, artistId);
            JsonObject link = new JsonObject();
            link.addProperty("id", "artist_link_" + artistId);
            link.addProperty("url", "https://vk.com/artist/" + artistId);
            link.addProperty("title", artist.get("name").getAsString());
            link.addProperty("subtitle", "Artist");
            links.add(link);
            block.getAsJsonArray("item_ids").add("artist_link_" + artistId);
        }
        a.root.add("links", links);
        return block;
    }

    static JsonObject header(String id, String title, String showAll) {
        JsonObject block = new JsonObject();
        block.addProperty("id", id);
        block.addProperty("data_type", "none");
        JsonObject layout = new JsonObject();
        layout.addProperty("name", "header");
        layout.addProperty("title", title);
        block.add("layout", layout);
        if (showAll != null) {
            JsonArray buttons = new JsonArray();
            JsonObject button = button("open_section", "Show all", null);
            button.addProperty("section_id", showAll);
            buttons.add(button);
            block.add("buttons", buttons);
        }
        return block;
    }

    private static JsonObject playButtons(String id, String tracksBlock) {
        JsonObject block = new JsonObject();
        block.addProperty("id", id);
        block.addProperty("data_type", "action");
        JsonObject layout = new JsonObject();
        layout.addProperty("name", "buttons_horizontal");
        block.add("layout", layout);
        JsonArray buttons = new JsonArray();
        buttons.add(button("play_audios_from_block", "Play all", tracksBlock));
        buttons.add(button("play_shuffled_audios_from_block", "Shuffle", tracksBlock));
        block.add("buttons", buttons);
        return block;
    }

    private static JsonObject button(String type, String title, String blockId) {
        JsonObject button = new JsonObject();
        JsonObject action = new JsonObject();
        action.addProperty("type", type);
        button.add("action", action);
        button.addProperty("title", title);
        if (blockId != null) {
            button.addProperty("block_id", blockId);
        }
        return button;
    }

    private static JsonObject option(String id, String text, boolean selected) {
        JsonObject option = new JsonObject();
        option.addProperty("replacement_id", id);
        option.addProperty("text", text);
        option.addProperty("selected", selected);
        return option;
    }

    static JsonObject section(String id, String title) {
        JsonObject section = new JsonObject();
        section.addProperty("id", id);
        section.addProperty("title", title);
        section.add("blocks", new JsonArray());
        return section;
    }

    private static Object follow(ApiServer.Request r, boolean follow) throws ApiServer.ApiError {
        int uid = r.userId();
        JsonObject artist = artist(r.state, r.param("artist_id"));
        if (artist == null) {
            throw new ApiServer.ApiError(100, "One of the parameters specified was missing or invalid: artist_id");
        }
        if (!artist.has("followers")) {
            artist.add("followers", new JsonArray());
        }
        JsonArray followers = artist.getAsJsonArray("followers");
        com.google.gson.JsonPrimitive me = new com.google.gson.JsonPrimitive(uid);
        if (follow && !followers.contains(me)) {
            followers.add(me);
        } else if (!follow) {
            followers.remove(me);
        }
        // The answer is always 1, even when the user already followed the artist or was not
        // following it.
        return 1;
    }

    private static JsonObject artist(State state, String id) {
        for (JsonElement e : state.list("audio_artists")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int indexOf(JsonArray audios, String key) {
        for (int i = 0; i < audios.size(); i++) {
            if (key(audios.get(i).getAsJsonObject()).equals(key)) {
                return i;
            }
        }
        return -1;
    }

    private static String key(JsonObject item) {
        return item.get("owner_id").getAsInt() + "_" + item.get("id").getAsInt();
    }
}
