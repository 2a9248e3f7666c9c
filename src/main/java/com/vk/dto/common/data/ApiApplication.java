/*
 * Builds a mini app record from an API JSON object or from the Serializer stream, and writes it
 * back in the same field order. Icon urls found under the fixed "icon_N" keys are gathered into
 * one Image wrapped in a Photo, which getIconUrl searches by width. The banner's look lives in a
 * nested CatalogBanner that starts with default colours; only keys present in "catalog_banner"
 * overwrite them. Equality and hash use the id alone.
 */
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
 * A mini app or game. Its icon comes from the "icon_N" keys, N being the side in pixels; the
 * catalog shows it with its subtitle, and a banner section with its "catalog_banner". Equal by
 * id.
 */
public class ApiApplication extends Serializer.StreamParcelableAdapter
{
    /**
     * These are the only sides probed as "icon_N" keys; an icon under any other side in the JSON
     * is never read.
     */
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
    public String subtitle;
    @NonNull
    public CatalogBanner catalogBanner = new CatalogBanner();

    /**
     * How the catalog's banner row shows the app: its colours (ARGB), text and background image.
     */
    public static final class CatalogBanner
    {
        /**
         * Default banner colours in ARGB with an opaque alpha byte; they stay when the banner or
         * one of its colour keys is missing.
         */
        public int color = 0xFF3F8AE0;
        public int titleColor = 0xFFFFFFFF;
        public int descriptionColor = 0xFFFFFFFF;
        @NonNull
        public String description = "";
        @Nullable
        public String imageUrl;
    }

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
            // Returning early keeps every field at its default: id 0, strings null, an empty icon
            // and the default banner.
            return;
        }
        id = json.optInt("id");
        title = json.optString("title");
        description = json.optString("description");
        type = json.optString("type");
        ownerId = json.optInt("author_owner_id");
        shortName = json.optString("screen_name");
        List<ImageSize> sizes = new ArrayList<>();
        // Each key present adds a square size. For example, "icon_75" and "icon_278" give sizes of
        // 75x75 and 278x278, and an app with no icon keys gets an empty image.
        for (int side : ICON_SIDES)
        {
            String url = json.optString("icon_" + side, null);
            if (url != null)
            {
                sizes.add(new ImageSize(url, side, side));
            }
        }
        icon = new Photo(new Image(sizes));
        subtitle = json.optString("subtitle");
        JSONObject banner = json.optJSONObject("catalog_banner");
        if (banner != null)
        {
            // Each colour keeps its current default unless its key holds a non-empty value.
            catalogBanner.color = color(banner, "background_color", catalogBanner.color);
            catalogBanner.titleColor = color(banner, "title_color", catalogBanner.titleColor);
            catalogBanner.descriptionColor = color(banner, "description_color", catalogBanner.descriptionColor);
            // optString returns "" when the key is absent, which keeps description non-null as
            // annotated.
            catalogBanner.description = banner.optString("description");
            catalogBanner.imageUrl = banner.optString("background_image_url", null);
        }
    }

    /**
     * A colour given as "RRGGBB" or "#RRGGBB", opaque; the fallback when missing.
     */
    private static int color(@NonNull JSONObject json, @NonNull String key, int fallback)
    {
        String value = json.optString(key);
        // Removes every "#", parses the rest as hex and forces the alpha byte opaque, so "#3F8AE0"
        // becomes 0xFF3F8AE0. A value that isn't hex throws NumberFormatException out of the
        // constructor.
        return value.isEmpty() ? fallback : 0xFF000000 | Integer.parseInt(value.replace("#", ""), 16);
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
        // Falls back to the empty image when no icon was written, keeping icon non-null.
        icon = p != null ? p : new Photo(Image.EMPTY);
        subtitle = s.readString();
        catalogBanner.color = s.readInt();
        catalogBanner.titleColor = s.readInt();
        catalogBanner.descriptionColor = s.readInt();
        String bannerText = s.readString();
        // Keeps the banner text non-null when the stream holds null.
        catalogBanner.description = bannerText != null ? bannerText : "";
        catalogBanner.imageUrl = s.readString();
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
        // Leaves the choice of size to the Photo; the result is null when it finds none.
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
        // Written between shortName and subtitle to match the read order of the Serializer
        // constructor.
        s.writeStreamParcelable(icon);
        s.writeString(subtitle);
        s.writeInt(catalogBanner.color);
        s.writeInt(catalogBanner.titleColor);
        s.writeInt(catalogBanner.descriptionColor);
        s.writeString(catalogBanner.description);
        s.writeString(catalogBanner.imageUrl);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof ApiApplication && ((ApiApplication) o).id == id;
    }

    @Override
    public int hashCode()
    {
        // The id is the hash, matching equals, which compares only ids.
        return id;
    }
}
