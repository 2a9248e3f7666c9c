/*
 * Robolectric tests for the gallery picker. Each test fills MediaStoreStandIn with files, opens
 * GalleryFragment in NavigationDelegateActivity through openGallery, and uses choose to tap an
 * entry and pick an action from the dialog that appears. It then drives the screen that action
 * shows in a dialog window and checks the activity's result intent, whose RESULT_FILES list holds
 * file URIs. openGallery must run first, because choose and the assertions use the activity and
 * list it sets. Native graphics mode makes bitmap drawing, PNG writing and decoding real, which
 * the crop and QR checks depend on.
 */
package com.vk.attachpicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vk.attachpicker.fragment.GalleryFragment;
import com.vk.attachpicker.screen.MediaViewerScreen;
import com.vk.core.simplescreen.WindowScreenContainer;
import com.vk.mediastore.system.MediaStoreEntry;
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
import java.util.function.BooleanSupplier;

/** The gallery over the media store with its Photos filter, and from it crop and rotate, trimming a video and QR reading. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryFragmentTest {
    private NavigationDelegateActivity activity;
    private RecyclerView list;

    /**
     * Clears the media store after each test, so one test's entries do not appear in the next
     * test's gallery.
     */
    @After
    public void tearDown() {
        MediaStoreStandIn.clear();
    }

    /**
     * Writes the bitmap as a PNG into the cache directory under the given name, replacing any
     * earlier file of that name. Returns the path for MediaStoreStandIn.add.
     */
    private static String savePng(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 200 rounds of a 20 ms sleep while moving the main looper's clock 20 ms, so
        // delayed posts run too. After about 4 s in all, a condition that is still false fails the
        // test.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private void openGallery() throws Exception {
        Intent intent = new GalleryFragment.Builder().createIntent(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(NavigationDelegateActivity.class, intent).setup().get();
        list = (RecyclerView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // More than one item is needed because position 0 is the header.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Measuring and laying out at 1080 by 1920 creates the view holders that choose looks up;
        // findViewHolderForAdapterPosition gives null for positions that are not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    /** Taps the entry at the position and the action of that title. */
    private void choose(int position, int title) {
        // position is an adapter position, so 1 is the first media entry after the header.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ArrayList<View> found = new ArrayList<>();
        // title is a string resource id; the first view in the action dialog whose text contains
        // that string is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, activity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void listsTheMediaStoreUnderTheHeaderAndCropsAPhotoToAJpeg() throws Exception {
        Bitmap wide = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.BLUE);
        MediaStoreStandIn.add(savePng(wide, "wide.png"), false);
        MediaStoreStandIn.add(savePng(wide, "second.png"), false);
        MediaStoreStandIn.add("/sdcard/clip.mp4", true);
        openGallery();
        assertEquals(4, list.getAdapter().getItemCount());
        // The header spans the grid's row; its Photos lists the photos only.
        assertEquals(1080, list.getChildAt(0).getWidth());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity.findViewById(R.id.picker_photo_button).performClick();
        // With Photos chosen, only the two PNGs remain next to the header, so the count drops from
        // 4 to 3. Layout runs again for the changed items.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.layout(0, 0, 1080, 1920);

        choose(1, R.string.picker_crop);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog window = ShadowDialog.getLatestDialog();
        window.findViewById(R.id.iv_crop_rotate).performClick();

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = Uri.parse(result.getStringArrayListExtra(SelectionContext.RESULT_FILES).get(0)).getPath();
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        Bitmap cropped = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertNotNull(cropped);
        // The 400 by 200 source has a ratio of 2, so the saved JPEG keeps its proportions within
        // 0.05.
        assertEquals(2f, cropped.getWidth() / (float) cropped.getHeight(), 0.05f);
    }

    /**
     * Sends down, one move and up at the view's vertical middle, 10 ms apart, so a handle jumps
     * from fromX to toX in a single move.
     */
    private static void drag(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void trimsAVideoToThePartBetweenTheHandles() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // The clip comes from the test resources next to this class; REPLACE_EXISTING lets a
        // second run overwrite the copy.
        Files.copy(getClass().getResourceAsStream("clip.mp4"), clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        MediaStoreStandIn.add(clip.getPath(), true);
        openGallery();

        choose(1, R.string.picker_trim);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View timeline = screen.findViewById(R.id.timeline);
        // Handles sit 12 dp in from each end, so bar is the draggable span. For a 1080 px timeline
        // at density 1, edge is 12 and bar is 1056, which moves the handles to about x 350 and x
        // 772.
        int edge = (int) (12 * timeline.getResources().getDisplayMetrics().density);
        float bar = timeline.getWidth() - 2f * edge;
        // Over 20 s, 32 % is 6.4 s and 72 % is 14.4 s, which show as 0:06 and 0:14.
        drag(timeline, edge, edge + bar * 0.32f);
        drag(timeline, edge + bar, edge + bar * 0.72f);
        // The clip's header gives 20 s: the handles keep 0:06 to 0:14.
        assertTrue(shown(screen, "0:06") && shown(screen, "0:14"));
        screen.findViewById(R.id.save).performClick();
        waitFor(() -> shadowOf(activity).getResultIntent() != null);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String result = Uri.parse(shadowOf(activity).getResultIntent().getStringArrayListExtra(SelectionContext.RESULT_FILES).get(0)).getPath();
        // The saved trim must be a different, non-empty file, not the source path; the path serves
        // as the failure message.
        assertTrue(result, !result.equals(clip.getPath()) && new File(result).length() > 0);
    }

    @Test
    public void readsTheQrCodeOfAPhotoAndShowsItsTextOnTap() throws Exception {
        // Encodes the URL as a 300 by 300 matrix and copies it pixel by pixel into a bitmap, black
        // for set bits and white for the rest.
        BitMatrix matrix = new QRCodeWriter().encode("https://example.org/qr", BarcodeFormat.QR_CODE, 300, 300);
        Bitmap code = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        MediaStoreStandIn.add(savePng(code, "code.png"), false);
        openGallery();

        choose(1, R.string.picker_read_qr);
        // The action menu was itself an AlertDialog, so this waits until the latest dialog is a
        // different kind, the QR screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof AlertDialog));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        float x = screen.getWidth() / 2f;
        float y = screen.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The tap opens a new AlertDialog whose message is the decoded text, equal to what was
        // encoded.
        assertEquals("https://example.org/qr", shadowOf(shown).getMessage().toString());
    }

    @Test
    public void viewerPicksTheShownPhotoAndOpensTheEditor() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MediaStoreStandIn.add(savePng(photo, "first.png"), false);
        MediaStoreStandIn.add(savePng(photo, "second.png"), false);
        openGallery();

        // Position 2 is the second photo, so the viewer opens on it and counts 2 of 2.
        choose(2, R.string.picker_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View screen = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shown(screen, "2 of 2"));
        // The gallery's tap picked the second photo; the viewer's check unpicks it, then picks it again.
        assertTrue(shown(screen, "Picked 1"));
        tap(screen, "Picked 1");
        assertTrue(shown(screen, "Pick"));
        tap(screen, "Pick");
        assertTrue(shown(screen, "Picked 1"));

        tap(screen, activity.getString(R.string.picker_edit));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The editor opens in the same dialog window, so its draw button is looked up under the
        // same decor view.
        assertNotNull(screen.findViewById(R.id.draw_button));
    }

    @Test
    public void viewerClosesToThePlaceOfTheEntryItShows() throws Exception {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        ArrayList<MediaStoreEntry> entries = new ArrayList<>();
        entries.add(new MediaStoreEntry(Uri.fromFile(new File(savePng(photo, "first.png"))), false));
        entries.add(new MediaStoreEntry(Uri.fromFile(new File(savePng(photo, "second.png"))), false));
        ArrayList<Integer> asked = new ArrayList<>();
        // Starts at index 0. The callback records each index the viewer asks for and answers null.
        MediaViewerScreen viewer = new MediaViewerScreen(entries, 0, new SelectionContext(10), index -> {
            asked.add(index);
            return null;
        });
        // A container over a plain Activity, shown before the viewer is pushed onto it.
        WindowScreenContainer screens = new WindowScreenContainer(Robolectric.buildActivity(Activity.class).setup().get());
        screens.show();
        screens.push(viewer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        viewer.showEntry(entries.get(1));
        viewer.dismiss();
        // Exactly one request, for index 1: dismissing asks for the place of the entry shown at
        // that moment, not the start index 0.
        assertEquals(java.util.Collections.singletonList(1), asked);
    }

    /**
     * findViewsWithText matches any text that contains the string, ignoring case, so "Pick" would
     * also find "Picked 1"; contentEquals keeps exact texts only. Every match is cast to TextView.
     */
    private static boolean shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((android.widget.TextView) view).getText())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clicks the first exact match and runs the main looper so the click's posted work finishes.
     * Throws an AssertionError naming the text when nothing matches.
     */
    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (text.contentEquals(((android.widget.TextView) view).getText())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }
}
