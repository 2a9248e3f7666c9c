package com.vk.attachpicker.drawing;

import android.graphics.Matrix;
import android.graphics.Path;

import java.util.ArrayList;

/**
 * The strokes drawn over a picture, in the coordinates of a canvas of the given size: each with its
 * path, colour, width and brush.
 */
public class DrawingState {
    /** The widths the width selector offers, as multipliers of the base stroke width. */
    public static final float[] WIDTH_MULTIPLIERS = {0.5f, 1f, 2f, 3f, 4f};

    /** One stroke: brush 0 erases nothing and draws in its colour, any other brush the same, wider. */
    public static final class Stroke {
        public final Path path;
        public final int color;
        public final float width;
        public final int brushType;

        public Stroke(Path path, int color, float width, int brushType) {
            this.path = path;
            this.color = color;
            this.width = width;
            this.brushType = brushType;
        }
    }

    /**
     * The list is package-visible, so DrawingView and DrawingCanvas read and change it directly.
     */
    final ArrayList<Stroke> strokes = new ArrayList<>();
    /**
     * The size stays 0 until it is set; scaleTo leaves the strokes alone while either side is 0.
     */
    int width;
    int height;

    /** The index of the multiplier nearest to the given one. */
    public static int indexOfWidth(float multiplier) {
        // The test is strict, so a tie keeps the lower index: 1.5 lies equally far from 1 and 2
        // and gives index 1.
        int best = 0;
        for (int i = 1; i < WIDTH_MULTIPLIERS.length; i++) {
            if (Math.abs(WIDTH_MULTIPLIERS[i] - multiplier) < Math.abs(WIDTH_MULTIPLIERS[best] - multiplier)) {
                best = i;
            }
        }
        return best;
    }

    public DrawingState copy() {
        DrawingState copy = new DrawingState();
        copy.width = width;
        copy.height = height;
        for (Stroke stroke : strokes) {
            // Every path is copied, so strokes added to the copy or changes to its paths leave
            // this state untouched.
            copy.strokes.add(new Stroke(new Path(stroke.path), stroke.color, stroke.width, stroke.brushType));
        }
        return copy;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int size() {
        return strokes.size();
    }

    public boolean isEmpty() {
        return strokes.isEmpty();
    }

    /** Maps every stroke through the matrix; the widths follow its horizontal scale. */
    public void transform(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // The scale is the length of the matrix's x axis. A 90° rotation with scale 2 gives
        // hypot(0, 2) = 2. With setScale(2, 3) it gives 2, so the y scale does not affect widths.
        float scale = (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
        for (int i = 0; i < strokes.size(); i++) {
            Stroke stroke = strokes.get(i);
            // The old path is never changed; each stroke is replaced with one that holds a
            // transformed copy.
            Path path = new Path(stroke.path);
            path.transform(matrix);
            strokes.set(i, new Stroke(path, stroke.color, stroke.width * scale, stroke.brushType));
        }
    }

    /** Scales the strokes from this state's canvas to a canvas of the given size. */
    public void scaleTo(int newWidth, int newHeight) {
        // With no known size, the strokes keep their coordinates and only the new size is
        // recorded. From 1080×1920 to 540×960, everything halves.
        if (width > 0 && height > 0) {
            Matrix matrix = new Matrix();
            matrix.setScale(newWidth / (float) width, newHeight / (float) height);
            transform(matrix);
        }
        setSize(newWidth, newHeight);
    }
}
