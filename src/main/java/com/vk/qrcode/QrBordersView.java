package com.vk.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * Marks QR codes on a picture with a corner bracket at each of their corners. The one bracket
 * bitmap is the left bottom corner; subclasses turn it for the other corners, and draw the
 * selected code's brackets from its highlighted copy.
 */
public class QrBordersView extends View {
    private final Bitmap leftBottomCorner;
    private final Bitmap leftBottomCornerSelected;
    /**
     * One matrix for all brackets; it must be reset before each use and only used on the UI
     * thread.
     */
    private final Matrix cornerMatrix = new Matrix();
    /**
     * Bitmap filtering smooths the brackets when they are turned and scaled.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public QrBordersView(Context context) {
        super(context);
        leftBottomCorner = corner(Color.WHITE);
        leftBottomCornerSelected = corner(Color.rgb(0x4b, 0xb3, 0x4b));
    }

    /** An L of two strokes meeting at the bitmap's bottom left. */
    private static Bitmap corner(int color) {
        // A 24 dp square with 4 dp strokes.
        int size = Screen.dp(24);
        int stroke = Screen.dp(4);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        // The left stroke runs the full height and the bottom one the full width; they overlap at
        // the bottom left.
        canvas.drawRect(0, 0, stroke, size, paint);
        canvas.drawRect(0, size - stroke, size, size, paint);
        return bitmap;
    }

    public Bitmap getLeftBottomCorner() {
        return leftBottomCorner;
    }

    public Bitmap getLeftBottomCornerSelected() {
        return leftBottomCornerSelected;
    }

    public Matrix getCornerMatrix() {
        return cornerMatrix;
    }

    public Paint getPaint() {
        return paint;
    }
}
