package com.vk.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Test stand-in: the device's camera app, which the start offers for the photo capture intent. It
 * takes a picture at once: a 640 x 480 JPEG in one colour, written into the file whose address the
 * app's files provider handed it (the provider keeps the camera's files in the cache's "camera").
 */
public class CameraAppStandIn extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(40, 120, 200));
        // Only the address's last segment is kept, and the file is written under cache/camera, the
        // directory the provider maps. An IOException, such as a missing directory, answers
        // RESULT_CANCELED.
        try (FileOutputStream out = new FileOutputStream(new File(new File(getCacheDir(), "camera"), output.getLastPathSegment()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Set after compress has written the picture, so OK is only sent once the file has its
            // bytes.
            setResult(RESULT_OK);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
