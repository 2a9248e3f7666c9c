package com.vk.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

/**
 * Bitmap operations for the editors and stickers. Each returns a new bitmap and leaves its
 * argument as it was, unless noted.
 */
public final class BitmapUtils {
    private BitmapUtils() {}

    /** Width over height. */
    public static float getAspectRatio(Bitmap bitmap) {
        // A 1920x1080 bitmap gives 1.78; a zero height gives Infinity or NaN from float division.
        return bitmap.getWidth() / (float) bitmap.getHeight();
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        // A bitmap whose config is null is copied as ARGB_8888; the copy is mutable.
        return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
    }

    /** Rotated clockwise by degrees, mirrored horizontally first when mirror is set. */
    public static Bitmap rotate(Bitmap bitmap, boolean mirror, int degrees) {
        // Neither mirrored nor rotated, it returns the argument itself, not a new bitmap.
        if (!mirror && degrees % 360 == 0) return bitmap;
        Matrix matrix = new Matrix();
        // Scaling is posted before rotation, so the mirrored image is what gets rotated.
        if (mirror) matrix.postScale(-1f, 1f);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap cut to a circle of the given diameter. */
    public static Bitmap roundBitmap(Bitmap bitmap, int size) {
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Scales by the shorter side so the image covers the circle: 200x100 into size 100 gives
        // scale 1.0 and an x shift of (100-200)/2 = -50, centring it.
        float scale = size / (float) Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((size - bitmap.getWidth() * scale) / 2f, (size - bitmap.getHeight() * scale) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // Only the circle is painted; the corners stay transparent.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }

    /** The view drawn at its laid-out size; it must already be measured and laid out. */
    public static Bitmap loadBitmapFromView(View view) {
        // A view not yet laid out still gets a 1x1 bitmap, since createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The smallest part of the bitmap that holds all of its non-transparent pixels. */
    public static Bitmap clipTransparency(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Bounds start inverted so the first visible pixel sets all four; right stays -1 when none
        // is found.
        int left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (Color.alpha(pixels[y * width + x]) != 0) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        // A fully transparent bitmap comes back as the same object.
        if (right < 0) return bitmap;
        // Nothing to trim, so the argument itself is returned.
        if (left == 0 && top == 0 && right == width - 1 && bottom == height - 1) return bitmap;
        // Bounds are inclusive, hence the +1: visible pixels from x 10 to 19 give width 10.
        return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
    }

    /**
     * How dark the image is, from 0 (white) to 1 (black): one minus its mean luminance. Light
     * controls suit a high value.
     */
    public static float calculateInversion(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // An empty bitmap counts as white (0) and avoids dividing by zero.
        if (width == 0 || height == 0) return 0f;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double sum = 0;
        for (int pixel : pixels) {
            // Weighted luminance per pixel in 0..1; alpha is ignored, so pure red adds 0.299
            // whatever its transparency.
            sum += (0.299 * Color.red(pixel) + 0.587 * Color.green(pixel) + 0.114 * Color.blue(pixel)) / 255.0;
        }
        return (float) (1.0 - sum / pixels.length);
    }
}
