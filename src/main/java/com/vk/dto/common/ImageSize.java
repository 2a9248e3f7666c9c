/*
 * Describes one image variant: URL, pixel width and height, a one-letter size type and a padding
 * flag. Instances come from explicit values, a JSON object or a serializer stream, and toJson and
 * serializeTo write back the fields those constructors read. When no type is given, getTypeForSize
 * derives it from the larger side.
 */
package com.vk.dto.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.JSONSerialize;
import com.vk.core.serialize.Serializer;
import com.vk.log.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents single image in {@link Image}
 */
public class ImageSize extends Serializer.StreamParcelableAdapter implements Comparable<ImageSize>, JSONSerialize
{
    public static final Serializer.Creator<ImageSize> CREATOR = new Serializer.Creator<ImageSize>()
    {
        @Override
        public ImageSize createFromSerializer(@NonNull Serializer s)
        {
            return new ImageSize(s);
        }

        @Override
        public ImageSize[] newArray(int size)
        {
            return new ImageSize[size];
        }
    };

    /**
     * Placeholder variant with an empty URL and a 1x1 size.
     */
    public static final ImageSize EMPTY = new ImageSize("", 1, 1, 'm');

    public static final char[] TYPES = { 's', 'm', 'x', 'y', 'z', 'w' };

    /**
     * Always holds the same value as sourceUrl.
     */
    public final String url;

    private final String sourceUrl;
    private final int height;
    private final int width;
    private final char type;
    private final boolean withPadding;

    public ImageSize(String sourceUrl, int width, int height)
    {
        this(sourceUrl, width, height, getTypeForSize(width, height));
    }

    public ImageSize(String sourceUrl, int width, int height, char type)
    {
        this(sourceUrl, width, height, type, false);
    }

    public ImageSize(String sourceUrl, int width, int height, char type, boolean withPadding)
    {
        this.sourceUrl = sourceUrl;
        this.url = sourceUrl;
        this.width = width;
        this.height = height;
        this.type = type;
        this.withPadding = withPadding;
    }

    public ImageSize(JSONObject json) throws JSONException
    {
        this(json, null);
    }

    /**
     * The URL comes from url, or from src when url is absent; getString throws if neither exists,
     * and a non-empty prefix is prepended. Missing or non-positive sides become 135x100, but the
     * type is derived from the raw values: explicit width 0 and height 0 store 135x100 with type
     * '0'. An empty type string makes charAt throw.
     */
    public ImageSize(JSONObject json, @Nullable String prefix) throws JSONException
    {
        sourceUrl = (TextUtils.isEmpty(prefix) ? "" : prefix) + json.getString(json.has("url") ? "url" : "src");
        url = sourceUrl;
        int w = json.optInt("width", 135);
        int h = json.optInt("height", 100);
        width = w > 0 ? w : 135;
        height = h > 0 ? h : 100;
        // Accepts both 1 and true, so the boolean toJson writes reads back.
        withPadding = json.optInt("with_padding") == 1 || json.optBoolean("with_padding");
        type = json.has("type") ? json.getString("type").charAt(0) : getTypeForSize(w, h);
    }

    public ImageSize(Serializer s)
    {
        // Java evaluates arguments left to right, so the reads happen in the order serializeTo
        // writes.
        this(s.readString(), s.readInt(), s.readInt(), s.readChar(), s.readBoolean());
    }

    /**
     * Buckets by the larger side: 640x480 has max 640, above 604 and within 807, so 'y'; 0x0 gives
     * '0'.
     */
    public static char getTypeForSize(int width, int height)
    {
        char result;

        int max = Math.max(width, height);
        if (max == 0)
        {
            result = '0';
        }
        else if (max <= 75)
        {
            result = 's';
        }
        else if (max <= 130)
        {
            result = 'm';
        }
        else if (max <= 200)
        {
            result = 'p';
        }
        else if (max <= 320)
        {
            result = 'q';
        }
        else if (max <= 510)
        {
            result = 'r';
        }
        else if (max <= 604)
        {
            result = 'x';
        }
        else if (max <= 807)
        {
            result = 'y';
        }
        else if (max <= 1080)
        {
            result = 'z';
        }
        else
        {
            result = 'w';
        }

        return result;
    }

    @Nullable
    public static ImageSize fromUrl(@Nullable String url)
    {
        // Fixed 130x130 'm' dimensions; a null URL gives null.
        return url == null ? null : new ImageSize(url, 130, 130, 'm');
    }

    @NonNull
    @Override
    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("url", sourceUrl);
            json.put("width", width);
            json.put("height", height);
            json.put("type", String.valueOf(type));
            json.put("with_padding", withPadding);
        }
        catch (JSONException e)
        {
            L.logException(e);
        }
        return json;
    }

    /**
     * Orders by area only; getArea overflows int once width times height exceeds
     * Integer.MAX_VALUE.
     */
    @Override
    public int compareTo(@NonNull ImageSize o)
    {
        int v1 = getArea();
        int v2 = o.getArea();
        return v1 > v2 ? 1 : (v1 < v2 ? -1 : 0);
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeString(sourceUrl);
        s.writeInt(width);
        s.writeInt(height);
        s.writeChar(type);
        s.writeBoolean(withPadding);
    }

    /**
     * Equality depends only on the URL, and hashCode uses only the URL as well.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o instanceof ImageSize)
        {
            ImageSize that = (ImageSize) o;
            return sourceUrl == null ? that.sourceUrl == null : sourceUrl.equals(that.sourceUrl);
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return sourceUrl == null ? 0 : sourceUrl.hashCode();
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    public char getType()
    {
        return type;
    }

    public int getArea()
    {
        return width * height;
    }

    @Override
    public String toString()
    {
        return "ImageSize{" +
                "url='" + sourceUrl + '\'' +
                ", height=" + height +
                ", width=" + width +
                ", type=" + type +
                ", withPadding=" + withPadding +
                '}';
    }

    public float getAspectRatio()
    {
        // Float division, so height 0 gives infinity or NaN rather than an exception; the JSON
        // constructor always stores a positive height.
        return 1f * width / height;
    }

    public String getUrl()
    {
        return sourceUrl;
    }

    /**
     * Package-private; Image.addSize reads it to split off unpadded variants.
     */
    boolean isWithPadding()
    {
        return withPadding;
    }
}
