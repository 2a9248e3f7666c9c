/*
 * Holds one picture as a set of ImageSize variants and picks the variant that best fits a
 * requested width or height. Variants come from a serializer stream, a JSON array of size objects
 * or flat photo_<n> keys, and each add goes through addSize, which also copies unpadded variants
 * into a second list. Lookups pass through findSize into pickBest, whose rule depends on the
 * global MediaLoadingInfo preload flag: closest match when preloading is allowed, smallest variant
 * otherwise. Both lists keep insertion order, which findByType and the aspect-ratio getters rely
 * on.
 */
package com.vk.dto.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.JSONSerialize;
import com.vk.core.serialize.Serializer;
import com.vk.core.util.MediaLoadingInfo;
import com.vk.log.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of image URLs with different aspect ratios & resolutions
 */
public class Image extends Serializer.StreamParcelableAdapter implements JSONSerialize
{
    public interface ConvertToImage
    {
        enum Type
        {
            IMAGE, VIDEO, GIF, LIVE, SHORT_VIDEO
        }

        Type getType();

        @Nullable
        Image getImage();
    }

    /**
     * Keys tried by parse, in this order: photo_50, photo_100, photo_200.
     */
    private static final int[] PREFERRED_WIDTHS = new int[] { 50, 100, 200 };

    public static final Serializer.Creator<Image> CREATOR = new Serializer.Creator<Image>()
    {
        @Override
        public Image createFromSerializer(@NonNull Serializer s)
        {
            return new Image(s);
        }

        @Override
        @NonNull
        public Image[] newArray(int size)
        {
            return new Image[size];
        }
    };

    private final List<ImageSize> sizes = new ArrayList<>();
    /**
     * Subset of sizes whose padding flag is false, in the same relative order; only addSize fills
     * both lists.
     */
    private final List<ImageSize> sizesWithoutPadding = new ArrayList<>();

    /**
     * Shared empty instance; getNonEmpty maps it to null.
     */
    public static final Image EMPTY = new Image(new ArrayList<ImageSize>());

    /**
     * Reads the list written by serializeTo, so types and padding flags survive the round trip.
     */
    public Image(Serializer s)
    {
        this(s.readList(ImageSize.CREATOR));
    }

    public Image(List<ImageSize> sizes)
    {
        if (sizes != null)
        {
            for (ImageSize size : sizes)
            {
                addSize(size);
            }
        }
    }

    public Image(JSONArray array) throws JSONException
    {
        this(array, null);
    }

    /**
     * A null array gives an empty image and elements that are not JSON objects are skipped;
     * ImageSize prepends prefix to each URL.
     */
    public Image(JSONArray array, @Nullable String prefix) throws JSONException
    {
        for (int i = 0; array != null && i < array.length(); ++i)
        {
            JSONObject size = array.optJSONObject(i);

            if (size != null)
            {
                addSize(new ImageSize(size, prefix));
            }
        }
    }

    public static Image of(String url, int width, int height, char type)
    {
        return new Image(Collections.singletonList(new ImageSize(url, width, height, type)));
    }

    /**
     * pickBest returns null only for an empty list, so with preload on the search falls back to
     * all sizes only when no unpadded variant exists.
     */
    @Nullable
    private ImageSize findSize(int sz, boolean width, boolean inclusive)
    {
        ImageSize result;

        if (!MediaLoadingInfo.instance.isPreloadAllowed())
        {
            result = pickBest(sizes, sz, width, inclusive, false);
        }
        else
        {
            // prefer sizes that do not have paddings
            result = pickBest(sizesWithoutPadding, sz, width, inclusive, false);
            if (result == null)
            {
                result = pickBest(sizes, sz, width, inclusive, false);
            }
        }

        return result;
    }

    /**
     * The parameter shadows the field so callers choose which list to search. The first element
     * seeds the result and later ones replace it only under the active rule, so ties keep the
     * earlier entry. Closest mode with widths 400 then 200 and sz 250: non-inclusive switches to
     * 200 (distance 50 beats 150), inclusive keeps 400 because a replacement must also be larger
     * than the current pick.
     */
    private ImageSize pickBest(List<ImageSize> sizes, int sz, boolean width, boolean inclusive, boolean strict)
    {
        ImageSize result = null;

        // Read on every call; strict selects closest-match mode whatever this flag says.
        boolean preload = MediaLoadingInfo.instance.isPreloadAllowed();

        for (ImageSize s : sizes)
        {
            if (result == null)
            {
                result = s;
            }
            else
            {
                int w1 = width ? result.getWidth() : result.getHeight();
                int w2 = width ? s.getWidth() : s.getHeight();

                if (preload || strict)
                {
                    // Select closest match
                    if ((!inclusive || w1 < w2) && Math.abs(w1 - sz) > Math.abs(w2 - sz))
                    {
                        result = s;
                    }
                }
                else
                {
                    // Otherwise we use smallest available image
                    if (w1 > w2)
                    {
                        result = s;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Square variant taken from the photo_<sz> key, type derived from the size; null when the key
     * is absent.
     */
    @Nullable
    private static ImageSize parsePhotoSize(JSONObject item, int sz)
    {
        ImageSize result = null;

        String url = item.optString("photo_" + sz, null);
        if (url != null)
        {
            result = new ImageSize(url, sz, sz);
        }

        return result;
    }

    private void addSize(ImageSize size)
    {
        sizes.add(size);

        if (!size.isWithPadding())
        {
            // Optimization: store without paddings separately
            sizesWithoutPadding.add(size);
        }
    }

    /**
     * Returns null rather than an empty image when no preferred key exists; only photo_100 present
     * gives one 100x100 variant.
     */
    @Nullable
    public static Image parse(JSONObject item)
    {
        ArrayList<ImageSize> sizes = new ArrayList<>(PREFERRED_WIDTHS.length);

        for (int sz : PREFERRED_WIDTHS)
        {
            ImageSize size = parsePhotoSize(item, sz);
            if (size != null)
            {
                sizes.add(size);
            }
        }

        return sizes.isEmpty() ? null : new Image(sizes);
    }

    /**
     * Full JSON per variant, readable back by the JSONArray constructor.
     */
    @NonNull
    public JSONArray toJsonArray()
    {
        JSONArray result = new JSONArray();
        for (ImageSize size : sizes)
        {
            result.put(size.toJson());
        }
        return result;
    }

    /**
     * Flat form keyed by width: variants sharing a width overwrite each other and heights are
     * dropped, so parse of this output recovers only the 50, 100 and 200 widths, as squares.
     */
    @NonNull
    @Override
    public JSONObject toJson()
    {
        JSONObject result = new JSONObject();
        try
        {
            for (ImageSize size : sizes)
            {
                result.put("photo_" + size.getWidth(), size.getUrl());
            }
        }
        catch (JSONException e)
        {
            L.logException(e);
        }
        return result;
    }

    /**
     * First match in insertion order, or null.
     */
    @Nullable
    public ImageSize findByType(char type)
    {
        for (ImageSize size : sizes)
        {
            if (size.getType() == type)
            {
                return size;
            }
        }
        return null;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeList(sizes);
    }

    @Nullable
    public ImageSize findByHeight(int height, boolean inclusive)
    {
        return findSize(height, false, inclusive);
    }

    @Nullable
    public ImageSize findByWidth(int width, boolean inclusive)
    {
        return findSize(width, true, inclusive);
    }

    /**
     * Compares the lists in order; ImageSize equality looks only at URLs, so images with the same
     * URLs in the same order are equal even if their dimensions differ.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o == null || Image.class != o.getClass())
        {
            return false;
        }
        Image image = (Image) o;
        return Objects.equals(sizes, image.sizes);
    }

    /**
     * Returns the {@link ImageSize} whose width is closest to {@code width}.
     */
    @Nullable
    public ImageSize findWidthAtLeast(int width)
    {
        // With inclusive false, a narrower variant can be chosen when it is closer to the target.
        return pickBest(sizes, width, true, false, true);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(sizes);
    }

    @Nullable
    public ImageSize findNearestHeight(int height)
    {
        // With preload off this returns the smallest variant whatever height is asked for.
        return findByHeight(height, false);
    }

    public boolean isEmpty()
    {
        return sizes.isEmpty();
    }

    @Nullable
    public ImageSize findNearestWidth(int width)
    {
        return findByWidth(width, false);
    }

    /**
     * Returns the live list; anything appended through it bypasses addSize and never reaches
     * sizesWithoutPadding. copySizes gives a detached snapshot.
     */
    @NonNull
    public List<ImageSize> getSizes()
    {
        return sizes;
    }

    @Override
    public String toString()
    {
        return "size: " + sizes.size();
    }

    public List<ImageSize> getSizesWithoutPadding()
    {
        return sizesWithoutPadding;
    }

    /**
     * Uses the last variant added: 604x453 gives about 1.333, and -1 signals no sizes or a zero
     * side.
     */
    public float getAspectRatio()
    {
        ImageSize last = !sizes.isEmpty() ? sizes.get(sizes.size() - 1) : null;
        if (last == null || last.getWidth() == 0 || last.getHeight() == 0)
        {
            return -1f;
        }
        return (float) last.getWidth() / last.getHeight();
    }

    public float getAspectRatioWithoutPadding()
    {
        ImageSize last = !sizesWithoutPadding.isEmpty() ? sizesWithoutPadding.get(sizesWithoutPadding.size() - 1) : null;
        if (last == null || last.getWidth() == 0 || last.getHeight() == 0)
        {
            return -1f;
        }
        return (float) last.getWidth() / last.getHeight();
    }

    public boolean hasSizesWithoutPadding()
    {
        return !sizesWithoutPadding.isEmpty();
    }

    @Nullable
    public Image getNonEmpty()
    {
        return this == EMPTY || sizes.isEmpty() ? null : this;
    }

    public List<ImageSize> copySizes()
    {
        return new ArrayList<>(sizes);
    }
}
