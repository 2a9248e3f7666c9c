package com.vk.attachpicker.render.filters;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.vk.attachpicker.render.LutManager;
import com.vk.attachpicker.render.api.ApiFilterWrapper;

/**
 * The editor's whole colour pass in one: the picture blended towards its enhanced copy by the
 * enhance strength, then through the current filter's lookup table, blended with the previous
 * (offset below 0) or next (above 0) filter by the offset while the filter pager is swiped.
 * The enhanced copy comes upside down, as a texture would (see ImageState.getShaderBitmap).
 */
public class AllInOneFilter {
    private final Bitmap enhanced;
    private final ApiFilterWrapper previous;
    private final ApiFilterWrapper current;
    private final ApiFilterWrapper next;
    private float enhance;
    private float offset;

    public AllInOneFilter(Bitmap enhanced, ApiFilterWrapper previous, ApiFilterWrapper current, ApiFilterWrapper next) {
        this.enhanced = enhanced;
        this.previous = previous;
        this.current = current;
        this.next = next;
    }

    public void setEnhance(float enhance) {
        this.enhance = enhance;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    private static int[] lut(ApiFilterWrapper filter) {
        if (filter == null || filter.filter.colorMatrix == null) {
            return null;
        }
        // loadLut hands out a copy, so every render builds or copies the tables again.
        Bitmap lut = LutManager.loadLut(filter);
        int[] table = new int[lut.getWidth() * lut.getHeight()];
        lut.getPixels(table, 0, lut.getWidth(), 0, 0, lut.getWidth(), lut.getHeight());
        return table;
    }

    private static int look(int[] table, int c) {
        if (table == null) {
            return c;
        }
        // Drops 0..255 to the 64 cells per channel, e.g. 200 >> 2 = 50. The cell layout matches
        // LutManager.build.
        int r = Color.red(c) >> 2, g = Color.green(c) >> 2, b = Color.blue(c) >> 2;
        return table[((b / 8) * 64 + g) * LutManager.LUT_SIZE + (b % 8) * 64 + r];
    }

    private static int mix(int a, int b, float t) {
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    /** The picture with this pass applied, as a new bitmap of its size. */
    public Bitmap render(Bitmap picture) {
        int w = picture.getWidth(), h = picture.getHeight();
        int[] px = new int[w * h];
        picture.getPixels(px, 0, w, 0, 0, w, h);
        int[] up = null;
        // The enhanced copy is used only when enhance is above 0 and the copy matches the
        // picture's size; otherwise the step is skipped.
        if (enhance > 0 && enhanced != null && enhanced.getWidth() == w && enhanced.getHeight() == h) {
            up = new int[w * h];
            enhanced.getPixels(up, 0, w, 0, 0, w, h);
        }
        int[] main = lut(current);
        // An offset of 0 blends with no neighbour. A neighbour without a matrix blends towards the
        // unfiltered colour.
        ApiFilterWrapper neighbour = offset > 0 ? next : offset < 0 ? previous : null;
        int[] other = neighbour == null ? null : lut(neighbour);
        // The blend weight, e.g. 0.25 keeps three quarters of the current filter.
        float t = Math.abs(offset);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int c = px[i];
                if (up != null) {
                    // Reads row h-1-y because the enhanced copy is upside down.
                    c = mix(c, up[(h - 1 - y) * w + x], enhance);
                }
                int out = look(main, c);
                if (neighbour != null) {
                    out = mix(out, look(other, c), t);
                }
                // The source alpha is kept; only RGB comes from the pass.
                px[i] = (Color.alpha(px[i]) << 24) | (out & 0xffffff);
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }
}
