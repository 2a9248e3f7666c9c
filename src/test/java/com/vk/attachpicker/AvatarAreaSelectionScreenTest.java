/*
 * Pushes the avatar area screen, holding an all-red 400 by 200 bitmap, onto a window container
 * over a gallery activity. It then taps Done and checks the crop fractions and the JPEG file in
 * the result intent. Native graphics mode makes bitmap drawing, compression and decoding real, so
 * the written file can be decoded and measured.
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.vk.attachpicker.fragment.GalleryFragment;
import com.vk.attachpicker.screen.AvatarAreaSelectionScreen;
import com.vk.core.simplescreen.WindowScreenContainer;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Done on the avatar area hands back the square's edges as fractions of the picture, and the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarAreaSelectionScreenTest {
    @Test
    public void doneDeliversTheSquareAreaOfAWideBitmapAsJpeg() throws Exception {
        Intent intent = new GalleryFragment.Builder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        // For a 2:1 picture the expected square is 200 px wide and centered. Its left edge is then
        // 100/400 = 0.25 and its right edge 300/400 = 0.75, with top 0 and bottom 1.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        WindowScreenContainer window = new WindowScreenContainer(activity);
        window.show();
        window.push(new AvatarAreaSelectionScreen(bitmap));
        // 200 ms of looper time lets the screen show and lay out before its panel is searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        ViewGroup panel = window.findView(R.id.editor_bottom_panel);
        // Done is taken as the panel's third child, so a change in the panel's child order changes
        // what is clicked.
        panel.getChildAt(2).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(0.25f, result.getFloatExtra("cropLeft", -1), 0.01f);
        assertEquals(0.75f, result.getFloatExtra("cropRight", -1), 0.01f);
        assertEquals(0f, result.getFloatExtra("cropTop", -1), 0.01f);
        assertEquals(1f, result.getFloatExtra("cropBottom", -1), 0.01f);
        String file = Uri.parse(result.getStringArrayListExtra(SelectionContext.RESULT_FILES).get(0)).getPath();
        byte[] jpeg = Files.readAllBytes(new File(file).toPath());
        Bitmap written = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(written);
        // The file keeps the full 400 px width, so the square comes back only as fractions next to
        // the uncropped picture.
        assertEquals(400, written.getWidth());
    }
}
