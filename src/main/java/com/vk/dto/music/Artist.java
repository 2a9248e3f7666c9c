/*
 * Parses an artist from JSON and carries it through the Serializer stream, where the private
 * constructor reads fields in the order serializeTo writes them. Only the followed flag can change
 * after construction, through setFollowed. Two artists are equal when their string ids are equal.
 */
package com.vk.dto.music;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A music artist. Equal by id.
 */
public class Artist extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<Artist> CREATOR = new Serializer.Creator<Artist>()
    {
        @Override
        public Artist createFromSerializer(@NonNull Serializer s)
        {
            return new Artist(s);
        }

        @Override
        public Artist[] newArray(int size)
        {
            return new Artist[size];
        }
    };

    private final String id;
    private final String name;
    @Nullable
    private final Image photo;
    @Nullable
    private final List<Genre> genres;
    private boolean followed;
    private final boolean canFollow;
    private final boolean needsBlur;

    public Artist(@NonNull JSONObject json)
    {
        id = json.optString("id");
        name = json.optString("name");
        JSONArray sizes = json.optJSONArray("photo");
        Image image = null;
        try
        {
            // Without a "photo" array no Image is built, and an array that Image rejects with a
            // JSONException also leaves the photo null.
            image = sizes != null ? new Image(sizes) : null;
        }
        catch (JSONException ignored)
        {
            // sizes without a url leave the artist without a photo
        }
        photo = image;
        // Without a "genres" key the list is null. With the key but no array, Genre.parse gets
        // null and gives an empty list.
        genres = json.has("genres") ? Genre.parse(json.optJSONArray("genres")) : null;
        // Absent flags read as false.
        followed = json.optBoolean("is_followed");
        canFollow = json.optBoolean("can_follow");
        needsBlur = json.optBoolean("is_album_cover");
    }

    private Artist(@NonNull Serializer s)
    {
        id = s.readString();
        name = s.readString();
        photo = s.readStreamParcelable(Image.class.getClassLoader());
        // The genre list is read with Genre's own creator, matching writeStreamParcelableList in
        // serializeTo.
        genres = s.readStreamParcelableList(Genre.CREATOR);
        followed = s.readBoolean();
        canFollow = s.readBoolean();
        needsBlur = s.readBoolean();
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    @Nullable
    public Image getPhoto()
    {
        return photo;
    }

    @Nullable
    public List<Genre> getGenres()
    {
        return genres;
    }

    @Nullable
    public List<Genre> getAllGenres()
    {
        return genres;
    }

    public boolean isFollowed()
    {
        return followed;
    }

    public void setFollowed(boolean followed)
    {
        this.followed = followed;
    }

    public boolean getCanFollow()
    {
        return canFollow;
    }

    public boolean getNeedsBlur()
    {
        return needsBlur;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeString(id);
        s.writeString(name);
        s.writeStreamParcelable(photo);
        s.writeStreamParcelableList(genres);
        s.writeBoolean(followed);
        s.writeBoolean(canFollow);
        s.writeBoolean(needsBlur);
    }

    @Override
    public boolean equals(Object o)
    {
        // Only the id takes part, so an artist with another followed state is still equal.
        // hashCode uses the same id to stay consistent with this.
        return o instanceof Artist && id.equals(((Artist) o).id);
    }

    @Override
    public int hashCode()
    {
        return id.hashCode();
    }
}
