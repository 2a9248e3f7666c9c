/*
 * Measures the cadre for a plain View in a fresh activity under two screen configurations and
 * checks the size, offsets and corner flags of the returned CadreSize.
 */
package com.vk.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.vk.camera.cadre.CadreSize;
import com.vk.camera.cadre.CadreSizeCalculator;
import com.vk.core.util.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cadre sizing: a 9:16 frame as wide as the screen, 16 dp below the top when it fits with room, flush and square-cornered when it doesn't. */
@RunWith(RobolectricTestRunner.class)
public class CadreSizeCalculatorTest {

    private static CadreSize measure(String qualifiers) {
        // The qualifiers are set before the activity is built, so it starts with that screen; a
        // new activity is built on every call.
        RuntimeEnvironment.setQualifiers(qualifiers);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return CadreSizeCalculator.measureCadre(new View(activity), false);
    }

    @Test
    public void theFrameKeepsNineToSixteenAndTakesItsOffsetFromTheRoomLeft() {
        // 360 dp at xxhdpi, three pixels per dp, is 1080 px wide, and 9:16 makes the frame 1920 px
        // high. The 800 dp screen is 2400 px tall, which leaves room for the 48 px top offset.
        CadreSize tall = measure("w360dp-h800dp-xxhdpi");
        assertEquals(1080, tall.getWidth());
        assertEquals(1920, tall.getHeight());
        assertEquals(Screen.dp(16), tall.getTopOffset(), 0f);
        assertTrue(tall.getNeedTopRadius() && tall.getNeedBottomRadius());

        // 640 dp is 1920 px, exactly the frame's height, so no room is left: both offsets are zero
        // and no corner is rounded.
        CadreSize shorter = measure("w360dp-h640dp-xxhdpi");
        assertEquals(1920, shorter.getHeight());
        assertEquals(0f, shorter.getTopOffset(), 0f);
        assertEquals(0f, shorter.getBottomOffset(), 0f);
        assertFalse(shorter.getNeedTopRadius() || shorter.getNeedBottomRadius());
    }
}
