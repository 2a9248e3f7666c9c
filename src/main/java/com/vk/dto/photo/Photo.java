/*
 * Builds a photo from an API JSON object or from a Serializer stream, and writes it back to a
 * stream. The stream constructor reads fields in exactly the order serializeTo writes them. All
 * picture sizes live in one Image, and the size getters delegate to it. The JSON and stream paths
 * fall back to Image.EMPTY rather than leaving that image null.
 */
package com.vk.dto.photo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Image;
import com.vk.dto.common.ImageSize;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.user.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A photo with its sizes and counters. Equal by owner and id.
 */
public class Photo extends Serializer.StreamParcelableAdapter
{
    /**
     * Rebuilds a photo through the protected stream constructor, so reading stays paired with
     * serializeTo.
     */
    public static final Serializer.Creator<Photo> CREATOR = new Serializer.Creator<Photo>()
    {
        @Override
        public Photo createFromSerializer(@NonNull Serializer s)
        {
            return new Photo(s);
        }

        @Override
        public Photo[] newArray(int size)
        {
            return new Photo[size];
        }
    };

    public static final JsonParser<Photo> PARSER = new JsonParser<Photo>()
    {
        @Override
        public Photo parse(@NonNull JSONObject json)
        {
            return new Photo(json);
        }
    };

    /**
     * These are aliases of PARSER under other names; all three are the same instance and parse
     * through the JSON constructor.
     */
    public static final JsonParser<Photo> JSON_PARSER = PARSER;
    public static final JsonParser<Photo> parser = PARSER;

    public int id;
    public int ownerId;
    public int albumId;
    public int userId;
    public int postId;
    public int date;
    public String text;
    public int likes;
    public boolean isLiked;
    public int reposts;
    public int comments;
    public boolean canComment;
    public boolean canRepost;
    public String accessKey;
    /**
     * The JSON and stream constructors put Image.EMPTY here instead of null, so the size getters
     * call into it without a check.
     */
    @NonNull
    public Image image;
    @Nullable
    public UserProfile userProfile;

    /**
     * Sets only the image; ids, counters and texts keep their defaults (0, false, null), so such a
     * photo equals any other with id 0 and owner 0.
     */
    public Photo(@NonNull Image image)
    {
        this.image = image;
    }

    public Photo(@NonNull JSONObject json)
    {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        albumId = json.optInt("album_id");
        userId = json.optInt("user_id");
        postId = json.optInt("post_id");
        date = json.optInt("date");
        text = json.optString("text");
        // The nested counters are optional: a missing "likes", "reposts" or "comments" object
        // gives 0. isLiked is true only when "user_likes" is exactly 1, so 2 or a missing value
        // reads as not liked.
        JSONObject o = json.optJSONObject("likes");
        likes = o != null ? o.optInt("count") : 0;
        isLiked = o != null && o.optInt("user_likes") == 1;
        o = json.optJSONObject("reposts");
        reposts = o != null ? o.optInt("count") : 0;
        o = json.optJSONObject("comments");
        comments = o != null ? o.optInt("count") : 0;
        canComment = json.optInt("can_comment") == 1;
        canRepost = json.optInt("can_repost") == 1;
        // The null fallback keeps a missing key null, whereas text above gets an empty string for
        // a missing key.
        accessKey = json.optString("access_key", null);
        // Starts as Image.EMPTY so that both a missing "sizes" array and a failing parse end with
        // an empty image rather than null.
        Image parsed = Image.EMPTY;
        JSONArray sizes = json.optJSONArray("sizes");
        try
        {
            parsed = sizes != null ? new Image(sizes) : Image.EMPTY;
        }
        catch (JSONException ignored)
        {
            // a size without url leaves the photo without sizes
        }
        image = parsed;
    }

    protected Photo(@NonNull Serializer s)
    {
        id = s.readInt();
        ownerId = s.readInt();
        albumId = s.readInt();
        userId = s.readInt();
        postId = s.readInt();
        date = s.readInt();
        text = s.readString();
        likes = s.readInt();
        isLiked = s.readBoolean();
        reposts = s.readInt();
        comments = s.readInt();
        canComment = s.readBoolean();
        canRepost = s.readBoolean();
        accessKey = s.readString();
        // A stream written with a null image reads back null here; it is replaced by Image.EMPTY
        // to keep the field non-null.
        Image i = s.readStreamParcelable(Image.class.getClassLoader());
        image = i != null ? i : Image.EMPTY;
        userProfile = s.readStreamParcelable(UserProfile.class.getClassLoader());
    }

    @NonNull
    public static Photo parse(@NonNull JSONObject json)
    {
        return new Photo(json);
    }

    /**
     * The size nearest to the width; null when the photo has no sizes.
     */
    public ImageSize getImageByWidth(int width)
    {
        return image.findNearestWidth(width);
    }

    public ImageSize getImageByHeight(int height)
    {
        return image.findNearestHeight(height);
    }

    @NonNull
    public List<ImageSize> getSizes()
    {
        return image.getSizes();
    }

    /**
     * The order must match the stream constructor's reads; adding, removing or reordering a write
     * without the matching read shifts every later field.
     */
    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeInt(albumId);
        s.writeInt(userId);
        s.writeInt(postId);
        s.writeInt(date);
        s.writeString(text);
        s.writeInt(likes);
        s.writeBoolean(isLiked);
        s.writeInt(reposts);
        s.writeInt(comments);
        s.writeBoolean(canComment);
        s.writeBoolean(canRepost);
        s.writeString(accessKey);
        s.writeStreamParcelable(image);
        s.writeStreamParcelable(userProfile);
    }

    @Override
    public boolean equals(Object o)
    {
        // Only id and ownerId count, so the same photo from two answers with different counters or
        // sizes is equal.
        return o instanceof Photo && ((Photo) o).id == id && ((Photo) o).ownerId == ownerId;
    }

    @Override
    public int hashCode()
    {
        // Combines the same two fields that equals compares; for example, owner -2 and id 5 give
        // 31 * -2 + 5 = -57.
        return 31 * ownerId + id;
    }
}
