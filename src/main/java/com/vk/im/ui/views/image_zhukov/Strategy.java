package com.vk.im.ui.views.image_zhukov;

import android.graphics.Rect;

/**
 * Places a fixed number of images into a grid no larger than the given bounds. Each image is given
 * by its aspect ratio (width / height); its tile is written to {@code out}, with {@code spacing}
 * pixels between tiles. Tiles keep the images' ratios as far as the bounds allow.
 */
public interface Strategy {

    void layout(float[] ratios, int maxWidth, int maxHeight, int spacing, Rect[] out);

    /**
     * Places images {@code from..to-1} side by side in one row of the given width starting at
     * (left, top), all of the same height (capped at maxHeight); returns that height.
     */
    static int row(float[] ratios, int from, int to, int left, int top, int width, int maxHeight, int spacing, Rect[] out) {
        float sum = 0f;
        for (int i = from; i < to; i++) sum += ratios[i];
        int free = width - spacing * (to - from - 1);
        // The row's height is the free width over the summed ratios, at least 1 pixel. Width 600,
        // spacing 4 and ratios 1 and 2 give 596 / 3, which rounds to 199.
        int height = Math.max(1, Math.min(maxHeight, Math.round(free / sum)));
        int x = left;
        for (int i = from; i < to; i++) {
            // the last tile takes what is left, so the row fills its width exactly
            int w = i == to - 1 ? left + width - x : Math.round(free * ratios[i] / sum);
            out[i].set(x, top, x + w, top + height);
            x += w + spacing;
        }
        return height;
    }

    /**
     * Stacks images {@code from..to-1} in one column of the given width and total height
     * starting at (left, top), each as tall as its share of the inverse ratios.
     */
    static void column(float[] ratios, int from, int to, int left, int top, int width, int height, int spacing, Rect[] out) {
        float sum = 0f;
        // At a fixed width each image's height goes with 1 / ratio, so the inverse ratios share
        // out the height.
        for (int i = from; i < to; i++) sum += 1f / ratios[i];
        int free = height - spacing * (to - from - 1);
        int y = top;
        for (int i = from; i < to; i++) {
            // The last tile takes what is left, so the column fills its height exactly despite
            // rounding.
            int h = i == to - 1 ? top + height - y : Math.round(free / ratios[i] / sum);
            out[i].set(left, y, left + width, y + h);
            y += h + spacing;
        }
    }

    /**
     * One large image beside (or, when it is wide, above) the rest: the rest go in a column at
     * its right (or a row below it).
     */
    static void oneAndRest(float[] ratios, int maxWidth, int maxHeight, int spacing, Rect[] out) {
        int n = ratios.length;
        if (ratios[0] > 1.2f) {
            // A wide first image gets at most two thirds of the height. The row below gets what is
            // left after it and the spacing.
            int top = row(ratios, 0, 1, 0, 0, maxWidth, maxHeight * 2 / 3, spacing, out);
            row(ratios, 1, n, 0, top + spacing, maxWidth, maxHeight - top - spacing, spacing, out);
        } else {
            float restSum = 0f;
            for (int i = 1; i < n; i++) restSum += 1f / ratios[i];
            // the column's width so that its images, stacked, are as tall as the large one
            int height = Math.min(maxHeight, Math.round((maxWidth - spacing) / (ratios[0] + 1f / restSum)));
            // Kept between 1 and maxWidth - spacing - 1, so the column beside it keeps at least
            // one pixel of width.
            int firstWidth = Math.max(1, Math.min(maxWidth - spacing - 1, Math.round(ratios[0] * height)));
            out[0].set(0, 0, firstWidth, height);
            column(ratios, 1, n, firstWidth + spacing, 0, maxWidth - firstWidth - spacing, height, spacing, out);
        }
    }
}
