/*
 * Checks the crop screen's geometry in four cases. The first is the frame that fits a ratio inside
 * paddings, and the second is the round trip between stored geometry and the view frame. The last
 * two run on a real CropImageView, measured and laid out by hand at 400 by 800 pixels, the same
 * size the Config qualifiers give the screen at mdpi, so pixels and dp agree. Each check reads a
 * GeometryState's matrix as nine values with values() and compares them with a small tolerance.
 */
package com.vk.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class CropGeometryTest {

    @Test
    public void fitRectCentresTheRatioInsideThePaddings() {
        // With paddings of 10 at the sides and 20 above and below, the free area is 380 by 760. A
        // 2:1 frame at full width is 190 high, and centring it gives a top of 20 + (760 - 190) / 2
        // = 305 and a bottom of 495.
        RectF r = CropUtils.fitRect(2f, 400, 800, 10, 20, 10, 20);
        assertEquals(new RectF(10, 305, 390, 495), r);
    }

    @Test
    public void storedGeometryComesBackFromTheViewFrame() {
        GeometryState state = new GeometryState(2000, 1000);
        state.resetCrop();
        float[] before = values(state);
        // The frame width 380 and origin (10, 305) are those of the frame from the first test;
        // going to the view frame and back must leave the matrix as it was.
        CropUtils.fromCropArea(state, 380, 10, 305);
        CropUtils.toCropArea(state, 380, 10, 305);
        float[] after = values(state);
        for (int i = 0; i < 9; i++) {
            assertEquals(before[i], after[i], 0.01f);
        }
    }

    @Test
    public void rotatedImageStillCoversTheFrame() {
        CropImageView view = new CropImageView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        // 1 << 30 is MeasureSpec.EXACTLY, so these are exact specs of 400 and 800 pixels.
        view.measure(400 | 1 << 30, 800 | 1 << 30);
        view.layout(0, 0, 400, 800);
        GeometryState state = new GeometryState(200, 100);
        view.setImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), state, CropAspectRatio.SQUARE, true, true);
        view.setImageRotation(30f);
        // The view turns its own copy: the screen's geometry stays as it was given until the crop is applied.
        assertTrue(state.copyMatrix().isIdentity());
        state = view.getCropController().getGeometryState();
        RectF crop = view.getCropController().getCropBounds();
        assertEquals(crop.width(), crop.height(), 0.5f);
        // The crop's four corners are mapped back through the inverse matrix into the 200 by 100
        // bitmap's own coordinates, and each must lie inside it with one pixel of slack; a corner
        // outside would mean the rotated image leaves part of the frame empty.
        float[] corners = {crop.left, crop.top, crop.right, crop.top, crop.right, crop.bottom, crop.left, crop.bottom};
        android.graphics.Matrix inverse = new android.graphics.Matrix();
        state.copyMatrix().invert(inverse);
        inverse.mapPoints(corners);
        for (int i = 0; i < 8; i += 2) {
            assertTrue("corner " + corners[i] + "," + corners[i + 1], corners[i] > -1 && corners[i] < 201 && corners[i + 1] > -1 && corners[i + 1] < 101);
        }
    }

    @Test
    public void liftingTheFirstFingerOfAPinchDoesNotMoveTheImage() {
        CropImageView view = new CropImageView(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        view.measure(400 | 1 << 30, 800 | 1 << 30);
        view.layout(0, 0, 400, 800);
        view.setImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), new GeometryState(200, 100), CropAspectRatio.SQUARE, true, true);
        float[] before = values(view.getCropController().getGeometryState());
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100));
        // The pointer index shift makes this the finger at index 1 going down at 300, while the
        // first finger stays at 100.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 0, 100, 300));
        // With no index shift, the lifted pointer is index 0, the first finger.
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 0, 100, 300));
        // The second finger stays where it was: the image stays too.
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 1, 300));
        float[] after = values(view.getCropController().getGeometryState());
        for (int i = 0; i < 9; i++) {
            assertEquals(before[i], after[i], 0.01f);
        }
    }

    /** A touch of the fingers firstId, firstId + 1, ... at (x, x). */
    private static MotionEvent touch(int action, int firstId, float... xs) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = firstId + i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = xs[i];
        }
        return MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static float[] values(GeometryState state) {
        float[] v = new float[9];
        state.copyMatrix().getValues(v);
        return v;
    }
}
