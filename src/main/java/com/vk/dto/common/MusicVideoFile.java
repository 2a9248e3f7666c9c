/*
 * Extends a video with music metadata. Each constructor first lets VideoFile fill the shared
 * fields, then adds the artist lists, genres, release date and explicit flag. serializeTo also
 * writes the parent fields first and then these extra fields in the order the Serializer
 * constructor reads them, so the two must stay in step.
 */
package com.vk.dto.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.music.Artist;
import com.vk.dto.music.Genre;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A music video ("type": "music_video"): a video with its artists, genres and release date.
 */
public class MusicVideoFile extends VideoFile
{
    @Nullable
    public List<Artist> artists;
    @Nullable
    public List<Artist> featuredArtists;
    @Nullable
    public List<Genre> genres;
    @Nullable
    public String genre;
    /**
     * Release date in seconds.
     */
    public long releaseYear;
    public boolean isExplicit;

    public MusicVideoFile(@NonNull JSONObject json)
    {
        super(json);
        artists = parseArtists(json.optJSONArray("main_artists"));
        featuredArtists = parseArtists(json.optJSONArray("featured_artists"));
        // The genre list is parsed only when the "genres" key exists; otherwise genres stays null.
        genres = json.has("genres") ? Genre.parse(json.optJSONArray("genres")) : null;
        // Keeps the first genre's name for quick display. It is null when the list is null or
        // empty.
        genre = genres != null && !genres.isEmpty() ? genres.get(0).getName() : null;
        // Despite the field's name, this holds the raw "release_date" value, in seconds, not a
        // year number.
        releaseYear = json.optLong("release_date");
        isExplicit = json.optBoolean("is_explicit");
    }

    public MusicVideoFile(@NonNull Serializer s)
    {
        super(s);
        artists = s.readStreamParcelableList(Artist.CREATOR);
        featuredArtists = s.readStreamParcelableList(Artist.CREATOR);
        genres = s.readStreamParcelableList(Genre.CREATOR);
        genre = s.readString();
        releaseYear = s.readLong();
        isExplicit = s.readBoolean();
    }

    @Nullable
    private static List<Artist> parseArtists(@Nullable JSONArray array)
    {
        // A missing array gives null rather than an empty list, so callers can tell an absent key
        // from an empty one.
        if (array == null)
        {
            return null;
        }
        List<Artist> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array. For example, [{...}, 5, {...}] gives two artists.
            if (o != null)
            {
                list.add(new Artist(o));
            }
        }
        return list;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        super.serializeTo(s);
        s.writeStreamParcelableList(artists);
        s.writeStreamParcelableList(featuredArtists);
        s.writeStreamParcelableList(genres);
        s.writeString(genre);
        s.writeLong(releaseYear);
        s.writeBoolean(isExplicit);
    }
}
