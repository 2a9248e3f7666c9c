/*
 * Reads one catalog block from JSON in its constructor, picking the block type by name and parsing
 * its item lists through the generic list helper. PARSER wraps the constructor for code that takes
 * a JsonParser. Only the lists present in the JSON are non-null.
 */
package com.vk.dto.music;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.dto.common.VideoFile;
import com.vk.dto.common.data.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One block of the music catalog: a list of tracks, of playlists or of videos, with the cursor of
 * its next page. A type the client does not know is Type.unknown.
 */
public class Section
{
    public static final JsonParser<Section> PARSER = new JsonParser<Section>()
    {
        @Override
        public Section parse(@NonNull JSONObject json)
        {
            return new Section(json);
        }
    };

    public enum Type
    {
        unknown, audios_list, playlists, single_playlist, videos;

        /**
         * The match is exact and case-sensitive, so "Videos" or an absent type gives unknown.
         */
        static Type of(String name)
        {
            for (Type t : values())
            {
                if (t.name().equals(name))
                {
                    return t;
                }
            }
            return unknown;
        }
    }

    public final String id;
    public final Type type;
    public final String title;
    @Nullable
    public final String nextFrom;
    public final int nextOffset;
    @Nullable
    public final List<MusicTrack> audios;
    @Nullable
    public final List<Playlist> playlists;
    @Nullable
    public final List<VideoFile> videos;

    public Section(@NonNull JSONObject json)
    {
        id = json.optString("id");
        type = Type.of(json.optString("type"));
        title = json.optString("title");
        nextFrom = json.optString("next_from", null);
        // An absent offset reads as 0.
        nextOffset = json.optInt("next_offset");
        audios = list(json.optJSONArray("audios"), MusicTrack.class);
        // A single "playlist" object wins over a "playlists" array and is wrapped in a one-item
        // list, so callers read both shapes from the same field.
        playlists = json.has("playlist") ? single(new Playlist(json.optJSONObject("playlist"))) : list(json.optJSONArray("playlists"), Playlist.class);
        videos = list(json.optJSONArray("videos"), VideoFile.class);
    }

    private static List<Playlist> single(Playlist p)
    {
        List<Playlist> list = new ArrayList<>(1);
        list.add(p);
        return list;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private static <T> List<T> list(@Nullable JSONArray array, Class<T> of)
    {
        if (array == null)
        {
            return null;
        }
        List<T> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject o = array.optJSONObject(i);
            if (o == null)
            {
                continue;
            }
            // The class picks the item parser: MusicTrack and Playlist map to their own types and
            // any other class to VideoFile. The unchecked cast holds because each call passes the
            // class of the list it fills.
            Object item = of == MusicTrack.class ? new MusicTrack(o) : of == Playlist.class ? new Playlist(o) : new VideoFile(o);
            list.add((T) item);
        }
        return list;
    }
}
