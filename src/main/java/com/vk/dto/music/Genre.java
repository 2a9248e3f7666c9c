/*
 * Carries a genre's id and optional name. parse turns a JSON array into a list, and the creator
 * rebuilds one from the stream in the order serializeTo writes it. Equality and hash use the id
 * alone.
 */
package com.vk.dto.music;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A music genre.
 */
public class Genre extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<Genre> CREATOR = new Serializer.Creator<Genre>()
    {
        @Override
        public Genre createFromSerializer(@NonNull Serializer s)
        {
            return new Genre(s.readInt(), s.readString());
        }

        @Override
        public Genre[] newArray(int size)
        {
            return new Genre[size];
        }
    };

    private final int id;
    @Nullable
    private final String name;

    public Genre(int id, @Nullable String name)
    {
        this.id = id;
        this.name = name;
    }

    /**
     * The genres of an array of {"id", "name"}; a missing array gives an empty list.
     */
    @NonNull
    public static List<Genre> parse(@Nullable JSONArray array)
    {
        List<Genre> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++)
        {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not objects are skipped, so [{"id":3}, 7] gives one genre, id 3
            // with a null name.
            if (o != null)
            {
                list.add(new Genre(o.optInt("id"), o.optString("name", null)));
            }
        }
        return list;
    }

    public int getId()
    {
        return id;
    }

    @Nullable
    public String getName()
    {
        return name;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeString(name);
    }

    @Override
    public boolean equals(Object o)
    {
        // Two genres with the same id but different names are equal. hashCode returns the id, so
        // equal genres share a hash.
        return o instanceof Genre && ((Genre) o).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }
}
