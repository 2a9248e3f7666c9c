/*
 * Holds a city read from an API JSON object or from the Serializer stream, and writes it back as
 * an int id followed by the title string. Identity rests on the id alone: two cities with the same
 * id but different titles are equal and share a hash.
 */
package com.vk.dto.common;

import androidx.annotation.NonNull;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.data.JsonParser;

import org.json.JSONObject;

/**
 * A city as the API names it: id and title. Equal by id.
 */
public class City extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<City> CREATOR = new Serializer.Creator<City>()
    {
        @Override
        public City createFromSerializer(@NonNull Serializer s)
        {
            // The reads must follow the order of serializeTo, the int before the string, or the
            // stream yields misaligned values.
            City c = new City();
            c.id = s.readInt();
            c.title = s.readString();
            return c;
        }

        @Override
        public City[] newArray(int size)
        {
            return new City[size];
        }
    };

    public static final JsonParser<City> PARSER = new JsonParser<City>()
    {
        @Override
        public City parse(@NonNull JSONObject json)
        {
            return new City(json);
        }
    };

    public int id;
    public String title;

    public City()
    {
    }

    public City(@NonNull JSONObject json)
    {
        // The opt getters don't throw on a missing key: a missing "id" gives 0 and a missing
        // "title" gives the empty string.
        id = json.optInt("id");
        title = json.optString("title");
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
        return o instanceof City && ((City) o).id == id;
    }

    @Override
    public int hashCode()
    {
        // The id is the hash, which matches equals comparing only the id.
        return id;
    }

    @NonNull
    @Override
    public String toString()
    {
        return title;
    }
}
