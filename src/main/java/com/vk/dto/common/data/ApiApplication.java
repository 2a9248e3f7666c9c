package com.vk.dto.common.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.Image;
import com.vk.dto.common.ImageSize;
import com.vk.dto.photo.Photo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A mini app or game. Its icon comes from the "icon_N" keys, N being the side in pixels. Equal by
 * id.
 */
public class ApiApplication extends Serializer.StreamParcelableAdapter
{
    private static final int[] ICON_SIDES = {75, 139, 150, 278, 576};

    public static final Serializer.Creator<ApiApplication> CREATOR = new Serializer.Creator<ApiApplication>()
    {
        @Override
        public ApiApplication createFromSerializer(@NonNull Serializer s)
        {
            return new ApiApplication(s);
        }

        @Override
        public ApiApplication[] newArray(int size)
        {
            return new ApiApplication[size];
        }
    };

    public static final JsonParser<ApiApplication> PARSER = new JsonParser<ApiApplication>()
    {
        @Override
        public ApiApplication parse(@NonNull JSONObject json)
        {
            return new ApiApplication(json);
        }
    };

    public int id;
    public String title;
    public String description;
    public String type;
    public int ownerId;
    public String shortName;
    @NonNull
    public Photo icon = new Photo(Image.EMPTY);

    public ApiApplication()
    {
    }

    /**
     * A null object gives an empty app.
     */
    public ApiApplication(@Nullable JSONObject json)
    {
        if (json == null)
        {
            return;
        }
        id = json.optInt("id");
        title = json.optString("title");
        description = json.optString("description");
        type = json.optString("type");
        ownerId = json.optInt("author_owner_id");
        shortName = json.optString("screen_name");
        List<ImageSize> sizes = new ArrayList<>();
        for (int side : ICON_SIDES)
        {
            String url = json.optString("icon_" + side, null);
            if (url != null)
            {
                sizes.add(new ImageSize(url, side, side));
            }
        }
        icon = new Photo(new Image(sizes));
    }

    protected ApiApplication(@NonNull Serializer s)
    {
        id = s.readInt();
        title = s.readString();
        description = s.readString();
        type = s.readString();
        ownerId = s.readInt();
        shortName = s.readString();
        Photo p = s.readStreamParcelable(Photo.class.getClassLoader());
        icon = p != null ? p : new Photo(Image.EMPTY);
    }

    @NonNull
    public static ApiApplication parse(@NonNull JSONObject json)
    {
        return new ApiApplication(json);
    }

    /**
     * The url of the icon size nearest to the side; null when the app has no icon.
     */
    @Nullable
    public String getIconUrl(int side)
    {
        ImageSize size = icon.getImageByWidth(side);
        return size != null ? size.getUrl() : null;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeString(title);
        s.writeString(description);
        s.writeString(type);
        s.writeInt(ownerId);
        s.writeString(shortName);
        s.writeStreamParcelable(icon);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ApiApplication && ((ApiApplication) o).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }
}
