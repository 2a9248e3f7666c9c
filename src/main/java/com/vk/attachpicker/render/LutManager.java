package com.vk.attachpicker.render;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.vk.attachpicker.render.api.ApiFilterWrapper;

import java.util.HashMap;

/**
 * Builds the 512 x 512 colour lookup tables of the filters (8 x 8 tiles of 64 x 64, blue picking
 * the tile, red and green the cell, as MediaNative.lookupBitmap reads them) from their colour
 * matrices, and keeps the preloaded ones until released.
 */
public final class LutManager {
    /**
     * The width and height of every table: 8 x 8 tiles of 64 x 64 cells.
     */
    public static final int LUT_SIZE = 512;
    /**
     * Keyed by filter id; every access locks on the map itself.
     */
    private static final HashMap<String, Bitmap> cache = new HashMap<>();

    private LutManager() {}

    /**
     * One output channel from a 4 x 5 matrix row: three colour factors plus the offset in column
     * 4. The alpha factor in column 3 is never read. The result is rounded and clamped to 0..255,
     * e.g. mono on white gives 0.299·255 + 0.587·255 + 0.114·255 = 255.
     */
    private static int channel(float[] m, int row, int r, int g, int b) {
        float v = m[row * 5] * r + m[row * 5 + 1] * g + m[row * 5 + 2] * b + m[row * 5 + 4];
        return Math.max(0, Math.min(255, Math.round(v)));
    }

    private static Bitmap build(float[] m) {
        int[] px = new int[LUT_SIZE * LUT_SIZE];
        for (int b = 0; b < 64; b++) {
            for (int g = 0; g < 64; g++) {
                for (int r = 0; r < 64; r++) {
                    // e.g. b = 10 is tile column 2, row 1, so its cells start at x 128, y 64.
                    int x = (b % 8) * 64 + r;
                    int y = (b / 8) * 64 + g;
                    // The cell steps 0..63 spread over 0..255 with integer division: 63 gives 255,
                    // 32 gives 129.
                    int rr = r * 255 / 63, gg = g * 255 / 63, bb = b * 255 / 63;
                    // A null matrix gives the identity table, where each cell holds its own
                    // colour.
                    px[y * LUT_SIZE + x] = m == null ? Color.rgb(rr, gg, bb)
                            : Color.rgb(channel(m, 0, rr, gg, bb), channel(m, 1, rr, gg, bb), channel(m, 2, rr, gg, bb));
                }
            }
        }
        return Bitmap.createBitmap(px, LUT_SIZE, LUT_SIZE, Bitmap.Config.ARGB_8888);
    }

    /** A new table for the filter, which the caller may recycle. */
    public static Bitmap loadLut(ApiFilterWrapper filter) {
        synchronized (cache) {
            Bitmap cached = cache.get(filter.id);
            if (cached != null && !cached.isRecycled()) {
                // Hands out a copy, so recycling it leaves the cached table intact.
                return cached.copy(Bitmap.Config.ARGB_8888, false);
            }
        }
        // An uncached filter is built fresh and not stored.
        return build(filter.filter.colorMatrix);
    }

    /** The cached table of the filter, built now if it is not cached yet. */
    static Bitmap cachedLut(ApiFilterWrapper filter) {
        synchronized (cache) {
            Bitmap cached = cache.get(filter.id);
            // A recycled entry is rebuilt and replaced.
            if (cached == null || cached.isRecycled()) {
                cached = build(filter.filter.colorMatrix);
                cache.put(filter.id, cached);
            }
            // Returns the cached bitmap itself, not a copy.
            return cached;
        }
    }

    public static void preload(ApiFilterWrapper filter) {
        // Filters without a matrix are never cached.
        if (filter.filter.colorMatrix != null) {
            cachedLut(filter);
        }
    }

    public static void release() {
        synchronized (cache) {
            // Drops the references only; the bitmaps are not recycled here.
            cache.clear();
        }
    }
}
