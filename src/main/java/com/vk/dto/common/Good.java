/*
 * Models a market product built from an API JSON object or read back from the Serializer stream.
 * The JSON constructor can also resolve the seller from an optional owner map keyed by owner id.
 * serializeTo writes the fields in exactly the order the Serializer constructor reads them, so the
 * two must change together. The Favable methods read and write the isFavorite flag, and two goods
 * are equal only when both id and ownerId match.
 */
package com.vk.dto.common;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.fave.Favable;
import com.vk.dto.newsfeed.Owner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A market product, with its counters and the community or user selling it. Equal by owner and
 * id.
 */
public class Good extends Serializer.StreamParcelableAdapter implements Favable
{
    public static final Serializer.Creator<Good> CREATOR = new Serializer.Creator<Good>()
    {
        @Override
        public Good createFromSerializer(@NonNull Serializer s)
        {
            return new Good(s);
        }

        @Override
        public Good[] newArray(int size)
        {
            return new Good[size];
        }
    };

    public int id;
    public int ownerId;
    public String title;
    public String description;
    @Nullable
    public Price price;
    @Nullable
    public String thumbPhoto;
    @Nullable
    public Owner owner;
    public int likesCount;
    public int commentsCount;
    public int repostsCount;
    public boolean isLiked;
    public boolean isFavorite;

    /**
     * The owner is looked up by "owner_id" among the owners, when given.
     */
    public Good(@NonNull JSONObject json, @Nullable SparseArray<Owner> owners) throws JSONException
    {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        title = json.optString("title");
        description = json.optString("description");
        JSONObject p = json.optJSONObject("price");
        // A missing "price" key, or a value that isn't an object, leaves price null rather than
        // parsing a zero price.
        price = p != null ? Price.Companion.parse(p) : null;
        // The null fallback keeps thumbPhoto null when the key is absent, where optString would
        // otherwise return the empty string.
        thumbPhoto = json.optString("thumb_photo", null);
        // SparseArray.get returns null for an id it doesn't hold, so owner can be null even when a
        // map is passed.
        owner = owners != null ? owners.get(ownerId) : null;
        JSONObject o = json.optJSONObject("likes");
        likesCount = o != null ? o.optInt("count") : 0;
        // The user has liked the product only when "user_likes" is exactly 1. Without a "likes"
        // object there are zero likes and no like.
        isLiked = o != null && o.optInt("user_likes") == 1;
        o = json.optJSONObject("comments");
        // Comments come either as an object with "count" or as a plain number under "comments".
        // The fallback reads the plain number, which is 0 when neither form is present.
        commentsCount = o != null ? o.optInt("count") : json.optInt("comments");
        o = json.optJSONObject("reposts");
        repostsCount = o != null ? o.optInt("count") : 0;
        isFavorite = json.optBoolean("is_favorite");
    }

    protected Good(@NonNull Serializer s)
    {
        id = s.readInt();
        ownerId = s.readInt();
        title = s.readString();
        description = s.readString();
        // Nested objects are read in the same slot order that serializeTo writes them, between the
        // description and thumbPhoto strings.
        price = s.readStreamParcelable(Price.class.getClassLoader());
        thumbPhoto = s.readString();
        owner = s.readStreamParcelable(Owner.class.getClassLoader());
        likesCount = s.readInt();
        commentsCount = s.readInt();
        repostsCount = s.readInt();
        isLiked = s.readBoolean();
        isFavorite = s.readBoolean();
    }

    @Override
    public boolean isFaved()
    {
        return isFavorite;
    }

    @Override
    public void setFaved(boolean favorite)
    {
        isFavorite = favorite;
    }

    /**
     * Widens the int product id to a long; the owner id is not part of it.
     */
    public long getNumericId()
    {
        return id;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(title);
        s.writeString(description);
        s.writeStreamParcelable(price);
        s.writeString(thumbPhoto);
        s.writeStreamParcelable(owner);
        s.writeInt(likesCount);
        s.writeInt(commentsCount);
        s.writeInt(repostsCount);
        s.writeBoolean(isLiked);
        s.writeBoolean(isFavorite);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Good && ((Good) o).id == id && ((Good) o).ownerId == ownerId;
    }

    @Override
    public int hashCode()
    {
        // Combines both fields that equals compares, so equal goods share a hash. For example,
        // ownerId -5 and id 7 give 31 * -5 + 7 = -148.
        return 31 * ownerId + id;
    }
}
