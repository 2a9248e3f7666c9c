/*
 * Saves a blue 400 by 400 PNG, registers it with MediaStoreStandIn, opens the gallery and picks
 * Edit from the photo's action dialog. In the editor it swipes to the next filter, draws a
 * horizontal stroke through the middle and finishes. The saved JPEG must show the filter's effect
 * at a corner and the stroke at the center. The pass helper advances time in 50 ms steps with
 * short real sleeps, so work on other threads gets wall time while the looper's delayed posts come
 * due.
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vk.attachpicker.fragment.GalleryFragment;
import com.vk.mediastore.MediaStoreStandIn;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

/** The photo editor from the gallery's Edit: the filter swiped to and a stroke drawn are in the saved JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorScreenTest {
    @After
    public void tearDown() {
        MediaStoreStandIn.clear();
    }

    /**
     * Each round sleeps 20 ms of real time but advances the looper 50 ms. For example, pass(1000)
     * runs 20 rounds: about 400 ms of wall time for one second of looper time.
     */
    private static void pass(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * A single-pointer event at (x, y), with both its down time and event time set to now. It is
     * recycled after dispatch because obtain takes it from a shared pool.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void drawsOnAPhotoAndSavesItAsJpeg() throws Exception {
        Bitmap photo = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Added with false, as the photos in the gallery tests are; videos are added with true.
        MediaStoreStandIn.add(png.getPath(), false);
        Intent intent = new GalleryFragment.Builder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Two items means the header row plus the photo, so the photo sits at position 1.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 2; i++) {
            pass(50);
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ArrayList<View> found = new ArrayList<>();
        // Tapping the photo opens an AlertDialog of actions. The Edit entry is found by its
        // localized string, so the test follows the app's language.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()
                .findViewsWithText(found, activity.getString(R.string.picker_edit), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        pass(1500);

        // The editor is itself a dialog, and the latest one once Edit has run.
        Dialog editor = ShadowDialog.getLatestDialog();
        // The remove area's red overlay waits for a dragged sticker.
        assertEquals(0f, editor.findViewById(R.id.dim_overlay_view).getAlpha(), 0f);
        // A swipe to the next filter, Mono.
        ViewPager filters = editor.findViewById(R.id.filters_pager);
        // The swipe is smooth, so the second of passing time that follows lets the page animation
        // finish before drawing.
        filters.setCurrentItem(filters.getCurrentItem() + 1, true);
        pass(1000);
        editor.findViewById(R.id.draw_button).performClick();
        pass(1000);
        View canvas = editor.findViewById(R.id.drawing_view);
        // The stroke spans 100 px through the canvas center, so the saved picture's center pixel
        // lies on it.
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        touch(canvas, MotionEvent.ACTION_DOWN, cx - 50, cy);
        touch(canvas, MotionEvent.ACTION_MOVE, cx, cy);
        touch(canvas, MotionEvent.ACTION_MOVE, cx + 50, cy);
        touch(canvas, MotionEvent.ACTION_UP, cx + 50, cy);
        editor.findViewById(R.id.button_done).performClick();
        pass(1000);
        // This is the last click before the result is read, and the 2000 ms that follow give the
        // save time to finish.
        editor.findViewById(R.id.filters_button).performClick();
        pass(2000);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = Uri.parse(result.getStringArrayListExtra(SelectionContext.RESULT_FILES).get(0)).getPath();
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(saved);
        // Pixel (10, 10) is far from the stroke, so it shows only the filter. Red and blue within
        // 8 of each other, with blue under 100, mean the blue photo lost its color.
        int corner = saved.getPixel(10, 10);
        assertEquals(Color.red(corner), Color.blue(corner), 8);
        assertTrue(Color.blue(corner) < 100);
        int stroke = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        // The center must differ from the corner by more than 100 in red plus green, which only
        // the drawn stroke explains.
        assertTrue(Math.abs(Color.red(stroke) - Color.red(corner)) + Math.abs(Color.green(stroke) - Color.green(corner)) > 100);
    }
}
