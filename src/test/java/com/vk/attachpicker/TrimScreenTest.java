package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.vk.attachpicker.fragment.GalleryFragment;
import com.vk.attachpicker.screen.TrimScreen;
import com.vk.core.simplescreen.WindowScreenContainer;
import com.vk.navigation.NavigationDelegateActivity;
import com.vtosters.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

/** Trimming a video keeps the part between the handles as a new file (J39). */
@RunWith(RobolectricTestRunner.class)
public class TrimScreenTest {
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void saveWritesTheKeptPartAndHandsItBack() throws Exception {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4").getPath();
        new File(path).createNewFile();
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(10_000, 0));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        ShadowMediaExtractor.addTrack(source, format, new byte[] {1, 2, 3, 4, 5, 6, 7, 8});

        Intent intent = new GalleryFragment.Builder().createIntent(RuntimeEnvironment.getApplication());
        NavigationDelegateActivity activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        WindowScreenContainer window = new WindowScreenContainer(activity);
        window.show();
        window.push(new TrimScreen(Uri.fromFile(new File(path)), 60_000L, 0L, null));
        shadowOf(Looper.getMainLooper()).idle();

        View timeline = window.findView(R.id.timeline);
        int edge = (int) (12 * timeline.getResources().getDisplayMetrics().density);
        float bar = timeline.getWidth() - 2f * edge;
        drag(timeline, edge, edge + bar * 0.3f);
        drag(timeline, edge + bar, edge + bar * 0.7f);
        window.findView(R.id.save).performClick();
        for (int i = 0; i < 100 && shadowOf(activity).getResultIntent() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String result = Uri.parse(shadowOf(activity).getResultIntent().getStringArrayListExtra(SelectionContext.RESULT_FILES).get(0)).getPath();
        assertTrue(result, !result.equals(path) && new File(result).exists());
    }
}
