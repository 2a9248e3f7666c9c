/*
 * Tests for the story camera screen, run under Robolectric. Each test builds the screen from a
 * camera builder's intent, often passed through a parcel round trip first, then drives it through
 * its mode tabs, its camera preview or its shutter. The QR test feeds a made-up NV21 frame
 * straight to the parser and polls the main looper until a dialog appears. The photo test grants
 * the camera permission, draws the shutter, then follows the photo through the story editor to the
 * result intent. `withText` finds buttons by their label.
 */
package com.vk.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vk.cameraui.CameraUI;
import com.vk.cameraui.builder.CameraBuilder;
import com.vk.core.view.search.AnimStartSearchView;
import com.vk.stickers.Stickers;
import com.vtosters.lite.R;
import com.vtosters.lite.StandInServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * The camera opens from its builder with the builder's params, and its QR reader reads a code;
 * it shows the preview and takes a photo, which a story edits first.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateStoryActivityTest {
    @Rule
    public final StandInServerRule standIn = new StandInServerRule().signedIn();

    /** The intent as another process gets it: written to a parcel and read back. */
    private static Intent delivered(Intent intent) {
        // Writing and then reading the parcel makes the builder's params travel the same way as in
        // a real cross-process start, so a field the builder fails to parcel shows up as a test
        // failure.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Reading starts from where the write ended, so the position must be rewound to 0 or
        // `createFromParcel` reads past the data.
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras are unparcelled lazily with this loader; without it, app classes stored in the
        // extras could not be found when the activity reads them.
        read.setExtrasClassLoader(CreateStoryActivity.class.getClassLoader());
        return read;
    }

    @Test
    public void theBuilderOpensTheCameraInItsMode() {
        CameraBuilder builder = new CameraBuilder("home", "friends");
        builder.setStates(Arrays.asList(CameraUI.States.STORY, CameraUI.States.PHOTO)).setState(CameraUI.States.PHOTO);
        CreateStoryActivity activity = Robolectric.buildActivity(CreateStoryActivity.class,
                delivered(builder.toIntent(RuntimeEnvironment.getApplication()))).setup().get();

        assertEquals("friends", activity.getParams().getEntryPoint());
        assertEquals(CameraUI.States.PHOTO, activity.getCurrentMode());
        TabLayout tabs = activity.findViewById(R.id.modeTabs);
        // Two tabs, one for each state passed to `setStates`. Tab 0 is STORY because it comes
        // first in that list.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Photo", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        tabs.getTabAt(0).select();
        assertEquals(CameraUI.States.STORY, activity.getCurrentMode());

    }

    @Test
    public void allowingRepliesKeepsTheBuildersMode() {
        CameraBuilder builder = new CameraBuilder("home", "friends");
        builder.setState(CameraUI.States.PHOTO).setAllowReply(true);
        CreateStoryActivity activity = Robolectric.buildActivity(CreateStoryActivity.class,
                delivered(builder.toIntent(RuntimeEnvironment.getApplication()))).setup().get();

        assertEquals(CameraUI.States.PHOTO, activity.getCurrentMode());
        assertTrue(activity.getParams().getAllowReply());
        assertFalse(activity.getParams().getAllowShare());
    }

    @Test
    public void theQrReaderReadsACodeFromThePreviewAndShowsMyCode() throws Exception {
        CameraBuilder builder = new CameraBuilder("home", "home");
        // QR mode makes the scanner the selected state, as the next two assertions check.
        builder.applyQrMode();
        CreateStoryActivity activity = Robolectric.buildActivity(CreateStoryActivity.class,
                delivered(builder.toIntent(RuntimeEnvironment.getApplication()))).setup().get();
        assertEquals(CameraUI.States.QR_SCANNER, activity.getCurrentMode());
        TabLayout tabs = activity.findViewById(R.id.modeTabs);
        assertEquals("Scanner", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // The frame goes straight to the parser's preview callback, with no camera involved, so
        // the decoding path runs on known pixels.
        activity.getQrScanner().getQrParser().onPreviewFrame(frameWithCode("hello camera", 640, 480), 640, 480);
        // Polls for up to about 2 seconds (100 rounds of 20 ms). Each round idles the main looper
        // so that work posted to it, such as showing the result dialog, gets to run.
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("hello camera", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(activity.getState().isQrCaptured());

        // Tab 1 switches from scanning to showing the user's own code.
        tabs.getTabAt(1).select();
        assertTrue(activity.getState().isMyQrVisible());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_qr_view).getVisibility());
    }

    /** A preview frame (NV21) showing a QR code of text on white. */
    private static byte[] frameWithCode(String text, int width, int height) throws Exception {
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        // NV21 layout: a full-size luma plane followed by interleaved chroma at a quarter of its
        // size each. For 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Luma 255 is white. The next line sets the chroma bytes to 128, which is neutral, so the
        // frame has no colour.
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                if (code.get(x, y)) {
                    // The 300×300 code is drawn in black at x 60..359 and y 90..389. The caller's
                    // 640×480 frame holds it; a frame smaller than 360×390 would throw an index
                    // error here.
                    frame[(y + 90) * width + x + 60] = 0;
                }
            }
        }
        return frame;
    }

    /**
     * Native graphics mode makes `draw` fill real pixels, which the shutter colour check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePreviewRunsAndTheShutterSavesThePhoto() throws Exception {
        // The permission is granted before the activity is built so that it can open the camera
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CreateStoryActivity activity = Robolectric.buildActivity(CreateStoryActivity.class,
                new CameraBuilder("home", "home").toIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Idling lets the camera opening posted during setup finish before the device is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        // The parameters are read before the shot; the final check compares the saved file's width
        // with their picture size.
        Camera.Parameters params = activity.getCamera().getCameraDevice().getParameters();
        assertTrue(activity.getCamera().isViewHolderReady());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // The shutter is drawn by ShutterButtonDrawingController: the photo shutter's white circle.
        View shutter = activity.findViewById(R.id.shutter);
        // This needs the shutter to have been laid out with a nonzero size by `setup()`, or
        // `createBitmap` throws.
        Bitmap drawn = Bitmap.createBitmap(shutter.getWidth(), shutter.getHeight(), Bitmap.Config.ARGB_8888);
        shutter.draw(new Canvas(drawn));
        assertEquals(Color.WHITE, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));

        // No sticker words loaded before: the story editor loads them itself.
        Stickers.INSTANCE.setKeywords(Collections.emptyMap());
        // Like the other waits, this polls for up to about 2 seconds for the editor to appear.
        shutter.performClick();
        for (int i = 0; i < 100 && activity.getEditor() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A story's photo opens in the story editor, whose sticker panel is a story's (with the
        // GIFs); its Done hands the photo back.
        View editor = activity.getEditor();
        // If no view has this text, `withText` returns null and this call throws, failing the test
        // here.
        withText(editor, "Stickers").performClick();
        assertTrue(withText(editor, "GIF").isShown());
        // Its search finds a sticker by a word of the seed (red: 9001).
        for (int i = 0; i < 100 && Stickers.INSTANCE.getSearcher().search("red").blockingFirst().isEmpty(); i++) {
            // Waits up to about 5 seconds (100 rounds of 50 ms) for the searcher to return results
            // for the word, so that the query below is not typed into an empty index.
            Thread.sleep(50);
        }
        ((AnimStartSearchView) editor.findViewById(R.id.search_panel)).setQuery("red");
        RecyclerView found = editor.findViewById(R.id.search_recycler);
        // Waits until the results list shows at least two rows.
        for (int i = 0; i < 100 && found.getChildCount() < 2; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(found.getChildCount() > 1);
        // Back closes the open panel, not the editor.
        activity.onBackPressed();
        // The same editor instance must still be current, which proves the back press was used by
        // the panel.
        assertTrue(!withText(editor, "GIF").isShown() && editor == activity.getEditor());
        withText(editor, "Done").performClick();
        // Done finishes the activity asynchronously, so this polls `isFinishing()` the same way.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File photo = new File(shadowOf(activity).getResultIntent().getStringExtra("output"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the header is decoded, giving the dimensions without allocating the pixels.
        size.inJustDecodeBounds = true;
        byte[] bytes = Files.readAllBytes(photo.toPath());
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, size);
        assertEquals(params.getPictureSize().width, size.outWidth);
    }

    /**
     * Depth-first, pre-order search of the view tree. It returns the first view whose text equals
     * `text`, or null when none does; `contentEquals` compares any `CharSequence`, including
     * styled text, by its characters.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
