/*
 * Drives AvatarPickerActivity under Robolectric through its gallery and camera intents.
 * MediaStoreStandIn holds the gallery's entries, and the shadow package manager decides whether
 * any camera app resolves. photo writes small JPEG files that the tests register or hand over as
 * the camera's output. cropped reads which image URI the single CropFragment was given, and that
 * is how each path's result is checked. clear empties MediaStoreStandIn after every test so
 * entries do not carry over.
 */
package com.vk.avatarpicker

import android.Manifest
import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.widget.GridView
import com.vk.mediastore.MediaStoreStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The avatar picker takes its photo from the gallery or from the camera app, then crops it. */
@RunWith(RobolectricTestRunner::class)
class AvatarPickerActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun clear() = MediaStoreStandIn.clear()

    /**
     * Writes a 40×30 ARGB bitmap as JPEG at quality 90 into the app's files directory under the
     * given name and returns the file; use closes the stream even if compress throws.
     */
    private fun photo(name: String): File = File(app.filesDir, name).also { file ->
        file.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun cropped(activity: Activity): Uri? {
        // Idling first lets the pending fragment transaction commit. singleOrNull gives null when
        // there is no CropFragment or more than one, and a missing argument also gives null.
        shadowOf(Looper.getMainLooper()).idle()
        val crop = (activity as AvatarPickerActivity).supportFragmentManager.fragments.filterIsInstance<CropFragment>().singleOrNull()
        return crop?.arguments?.getParcelable("arg_image_uri")
    }

    @Test
    fun aGalleryPhotoGoesToTheCrop() {
        val beach = photo("beach.jpg")
        // hills is added before beach, and the grid then shows beach at position 1.
        MediaStoreStandIn.add(photo("hills.jpg").absolutePath, false)
        MediaStoreStandIn.add(beach.absolutePath, false)
        // The storage permissions are granted before setup, so the activity already holds them
        // when it starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(AvatarPickerActivity::class.java,
            AvatarPickerActivity.createGalleryIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val grid = activity.supportFragmentManager.fragments.filterIsInstance<PhotoGalleryFragment>().single().view as GridView
        assertEquals(2, grid.adapter.count)
        // performItemClick with position 1 and id 0 runs the grid's item click listener, as a tap
        // on the second cell would.
        grid.performItemClick(grid, 1, 0)
        assertEquals(Uri.fromFile(beach), cropped(activity))
    }

    @Test
    fun aRecreatedPickerKeepsItsOneGallery() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picker = Robolectric.buildActivity(AvatarPickerActivity::class.java,
            AvatarPickerActivity.createGalleryIntent(app)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys the activity and runs a fresh onCreate with its saved state. The count
        // of 1 below shows that no second gallery fragment joins the restored one.
        picker.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, picker.get().supportFragmentManager.fragments.filterIsInstance<PhotoGalleryFragment>().size)
    }

    @Test
    fun theCameraPathCropsTheTakenPhotoAndNoCameraAppCancels() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // No activity resolves ACTION_IMAGE_CAPTURE yet, so the picker finishes at once with
        // RESULT_CANCELED.
        val none = Robolectric.buildActivity(AvatarPickerActivity::class.java, AvatarPickerActivity.createCameraIntent(app)).setup().get()
        assertTrue(none.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).resultCode)

        // Registering a resolver for ACTION_IMAGE_CAPTURE makes the camera path start the capture
        // for a result instead of cancelling.
        val camera = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Capture" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera)
        val activity = Robolectric.buildActivity(AvatarPickerActivity::class.java, AvatarPickerActivity.createCameraIntent(app)).setup().get()
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // EXTRA_OUTPUT carries the URI the camera app is to write to, and its last path segment
        // names the file below.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The camera app writes the photo into the file that the app's files provider hands it.
        photo("x.jpg").copyTo(File(File(app.cacheDir, "camera"), output.lastPathSegment!!), overwrite = true)
        // The result Intent is empty, so the crop's URI can only come from the EXTRA_OUTPUT URI
        // the picker chose, and that is what the assertion compares.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        assertEquals(output, cropped(activity))
    }
}
