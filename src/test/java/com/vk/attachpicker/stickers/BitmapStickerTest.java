/*
 * Builds a BitmapSticker from a solid green 100×50 bitmap on a 400-wide canvas, then runs
 * translateBy, scaleAround, containsPoint and copy in one sequence. Each step reads the state the
 * step before left behind.
 */
package com.vk.attachpicker.stickers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.vk.dto.stories.model.StickerType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Canvas stickers move, scale within their limits and keep all of it through a copy. */
@RunWith(RobolectricTestRunner.class)
public class BitmapStickerTest {
    @Test
    public void movesScalesWithinLimitsAndCopiesItsState() {
        Bitmap bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        BitmapSticker sticker = new BitmapSticker(bitmap, 400, StickerType.STICKER, "tag");
        sticker.refresh();
        // With a 400 canvas argument and a 100-pixel bitmap, the expected start width is 200.
        assertEquals(200f, sticker.getOriginalWidth(), 0.01f);

        sticker.translateBy(50f, 10f);
        sticker.scaleAround(2f, sticker.getCenterX(), sticker.getCenterY());
        assertEquals(2f, sticker.getBaseScale(), 0.001f);
        // Base scale 2 doubles the 200 start width to 400 between left and right, and the centre
        // found after scaling still lies inside the sticker.
        assertEquals(400f, sticker.getRight() - sticker.getLeft(), 0.01f);
        assertTrue(sticker.containsPoint(sticker.getCenterX(), sticker.getCenterY()));
        assertFalse(sticker.containsPoint(sticker.getLeft() - 5f, sticker.getTop()));

        // A factor of 0.01 would take the scale from 2 to 0.02, and the call leaves the scale
        // unchanged.
        sticker.scaleAround(0.01f, 0f, 0f);
        assertEquals("a step below the minimum scale is dropped", 2f, sticker.getBaseScale(), 0.001f);

        // The copy is taken after the refused scale, so it must carry the moved centre, the same
        // left edge and scale 2.
        ISticker copy = sticker.copy();
        assertEquals(sticker.getCenterX(), copy.getCenterX(), 0.01f);
        assertEquals(sticker.getLeft(), copy.getLeft(), 0.01f);
        assertEquals(2f, copy.getBaseScale(), 0.001f);
    }
}
