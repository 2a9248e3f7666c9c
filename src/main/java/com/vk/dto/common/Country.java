/*
 * Holds a country read from an API JSON object or from the Serializer stream, and writes it back
 * as an int id followed by the title string. Identity rests on the id alone, so two countries with
 * the same id but different titles are equal and share a hash.
 */
package com.vk.dto.common;

import androidx.annotation.NonNull;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.data.JsonParser;

import org.json.JSONObject;

/**
 * A country as the API names it: id and title. Equal by id.
 */
public class Country extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<Country> CREATOR = new Serializer.Creator<Country>()
    {
        @Override
        public Country createFromSerializer(@NonNull Serializer s)
        {
            // The reads must follow the order of serializeTo, the int before the string, or later
            // values come out shifted.
            Country c = new Country();
            c.id = s.readInt();
            c.title = s.readString();
            return c;
        }

        @Override
        public Country[] newArray(int size)
        {
            return new Country[size];
        }
    };

    public static final JsonParser<Country> PARSER = new JsonParser<Country>()
    {
        @Override
        public Country parse(@NonNull JSONObject json)
        {
            return new Country(json);
        }
    };

    public int id;
    public String title;

    public Country()
    {
    }

    public Country(@NonNull JSONObject json)
    {
        // The opt getters don't throw on a missing key: a missing "id" gives 0 and a missing
        // "title" gives the empty string.
        id = json.optInt("id");
        title = json.optString("title");
    }

    /**
     * Returns the title field, the same value toString returns.
     */
    public String getName()
    {
        return title;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeString(title);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Country && ((Country) o).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }

    @NonNull
    @Override
    public String toString()
    {
        return title;
    }
}
