package com.vk.dto.common.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * One page of an API list: its items, the server's total "count" (which can exceed the page), and
 * where the next page starts ("next_from" or an offset; "more" is 1 while pages remain).
 */
public class VKList<T> extends ArrayList<T>
{
    private int total;
    private int more;
    @Nullable
    private String nextFrom;
    /**
     * Parsing never sets it; only setNextOffset does.
     */
    private int nextOffset;

    public VKList()
    {
    }

    public VKList(@NonNull List<? extends T> items)
    {
        super(items);
        // A list built from items alone counts them as its total, with more left at 0.
        total = items.size();
    }

    public VKList(int total, int more)
    {
        // An empty page that carries only the paging numbers.
        this.total = total;
        this.more = more;
    }

    /**
     * Parses {"count", "items", "next_from", "more"}; an item the parser rejects (null) is
     * skipped. Without "count" the total is the number of items read.
     */
    public VKList(@NonNull JSONObject json, @NonNull JsonParser<? extends T> parser)
    {
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++)
        {
            JSONObject item = items.optJSONObject(i);
            // Non-object entries and items the parser maps to null are dropped, so size() can be
            // below the array's length.
            T value = item == null ? null : parser.parse(item);
            if (value != null)
            {
                add(value);
            }
        }
        // Must run after the items are added, because the fallback total is size().
        readPaging(json);
    }

    public VKList(@NonNull JSONObject json, @NonNull Function1<? super JSONObject, ? extends T> parser)
    {
        JSONArray items = json.optJSONArray("items");
        for (int i = 0; items != null && i < items.length(); i++)
        {
            JSONObject item = items.optJSONObject(i);
            T value = item == null ? null : parser.invoke(item);
            if (value != null)
            {
                add(value);
            }
        }
        readPaging(json);
    }

    private void readPaging(JSONObject json)
    {
        // Example: 20 items read with no "count" give total 20; with "count": 500 the total is
        // 500.
        total = json.optInt("count", size());
        more = json.optInt("more");
        // A JSON null is mapped to null here explicitly rather than left to optString.
        nextFrom = json.isNull("next_from") ? null : json.optString("next_from", null);
    }

    public int total()
    {
        return total;
    }

    public int getTotal()
    {
        return total;
    }

    public void setTotal(int total)
    {
        this.total = total;
    }

    public int getMore()
    {
        return more;
    }

    @Nullable
    public String getNextFrom()
    {
        return nextFrom;
    }

    public void setNextFrom(@Nullable String nextFrom)
    {
        this.nextFrom = nextFrom;
    }

    public int getNextOffset()
    {
        return nextOffset;
    }

    public void setNextOffset(int nextOffset)
    {
        this.nextOffset = nextOffset;
    }
}
