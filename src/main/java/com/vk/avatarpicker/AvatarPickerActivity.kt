/*
 * Lets the user take a photo or pick one from the gallery, crops it to a square in CropFragment,
 * and returns the cropped file's Uri to the caller with RESULT_OK under the "output" extra. The
 * source comes from the "source" extra set by createCameraIntent or createGalleryIntent; without
 * it, as with startForResult, a dialog asks for one. Gallery and crop screens are fragments added
 * to the back stack on the root view, and their results come back through the two ResultListener
 * interfaces. A refused permission, a cancelled camera shot, a dismissed dialog or a back press
 * that empties the back stack finishes with RESULT_CANCELED.
 */
package com.vk.avatarpicker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import common.android.util.media.CameraUtils
import common.android.util.media.FileUtils
import com.vk.core.dialogs.alert.VkAlertDialog
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.permission.PermissionHelper
import com.vk.photogallery.dto.GalleryItem
import com.vk.photogallery.dto.GalleryMediaItem

class AvatarPickerActivity : AppCompatActivity(), PhotoGalleryFragment.ResultListener, CropFragment.ResultListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero animations on opening; finish does the same on closing, so the picker appears and
        // leaves without transitions.
        overridePendingTransition(0, 0)
        setContentView(LayoutResources.activity_image_picker)
        // A restored gallery or crop screen is already on the back stack.
        if (savedInstanceState != null && supportFragmentManager.backStackEntryCount > 0) return

        // startForResult puts no source extra, so it lands in the null branch and shows the
        // dialog.
        val imageSource = intent.getSerializableExtra(Args.Intent.SOURCE) as ImageSource?
        when {
            imageSource == null -> showSourceDialog()
            imageSource === ImageSource.CAMERA -> openCamera()
            imageSource === ImageSource.GALLERY -> openGallery()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Only camera request codes are handled here; any other result is ignored.
            CameraUtils.isCameraRequest(requestCode) -> {
                if (resultCode == Activity.RESULT_OK) {
                    val resultFile = CameraUtils.getCapturedFile(requestCode)
                    if (resultFile != null) {
                        val tmpPhotoUri = FileUtils.uriFromFile(resultFile)
                        startCrop(tmpPhotoUri)
                    }
                } else {
                    cancel()
                }
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // super has already popped the top fragment, so this cancels only when that left nothing.
        // Example: camera then crop gives one entry, and back pops it to 0 and cancels; gallery
        // then crop gives two, and back pops to 1, leaving the gallery open.
        if (supportFragmentManager.backStackEntryCount == 0) {
            cancel()
        }
    }

    override fun onCropped(uri: Uri) {
        val result = Intent().putExtra(Args.Intent.OUTPUT, uri)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    override fun onCropCancelled() {
        // Going through onBackPressed pops the crop fragment and cancels the picker if it was the
        // only entry.
        onBackPressed()
    }

    override fun onMediaSelected(result: GalleryItem) {
        // Any other GalleryItem type is ignored, and the gallery stays open.
        when (result) {
            is GalleryMediaItem -> startCrop(result.entry.uri)
        }
    }

    private fun startCrop(uri: Uri) {
        // commitAllowingStateLoss keeps the transaction from throwing when it runs after state has
        // been saved, as can happen from onActivityResult.
        supportFragmentManager.beginTransaction()
                .add(ROOT_VIEW_ID, CropFragment.newInstance(uri))
                .addToBackStack("crop")
                .commitAllowingStateLoss()
    }

    private fun cancel() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun openGallery() {
        // Refusing the storage permission cancels the whole picker, not just the gallery.
        PermissionHelper.requestPermissions(
                this,
                PermissionHelper.storagePermissions(),
                StringIds.permissions_storage,
                StringIds.permissions_storage,
                {
                    supportFragmentManager.beginTransaction()
                            .add(ROOT_VIEW_ID, PhotoGalleryFragment.newInstance())
                            .addToBackStack("gallery")
                            .commitAllowingStateLoss()
                },
                { cancel() }
        )
    }

    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // With no app to take the photo, the picker cancels at once.
        if (cameraIntent.resolveActivity(packageManager) == null) {
            cancel()
            return
        }
        // The first value becomes the request code for startActivityForResult and the second the
        // file the camera writes to.
        val cameraResult = CameraUtils.createCaptureRequest(false)
        val cameraRequestCode = cameraResult.first!!
        val resultUri = cameraResult.second

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.uriFromFile(resultUri))
        PermissionHelper.requestPermissions(this, PermissionHelper.cameraPermissions(), StringIds.permissions_intent_photo,
                StringIds.permissions_intent_photo_settings,
                { startActivityForResult(cameraIntent, cameraRequestCode) },
                { cancel() })
    }

    private fun showSourceDialog() {
        // Titles follow the order of sources, so the dialog's index which maps straight back to
        // sources[which].
        val sources = AvatarPickerActivity.sources.map {
            val title = it.titleId
            getString(title)
        }.toTypedArray()
        VkAlertDialog.Builder(ContextThemeWrapper(this, VKThemeHelper.themeResId()))
                .setItems(sources) { _, which ->
                    when (AvatarPickerActivity.sources[which]) {
                        ImageSource.CAMERA -> openCamera()
                        ImageSource.GALLERY -> openGallery()
                    }
                }
                .setOnCancelListener { cancel() }
                .show()
    }

    /**
     * Enum values are Serializable, so they can travel in the "source" extra and be read back with
     * getSerializableExtra.
     */
    private enum class ImageSource(val titleId: Int) {
        CAMERA(StringIds.img_picker_dialog_item_camera),
        GALLERY(StringIds.img_picker_dialog_item_gallery)
    }

    private class Args private constructor() {
        internal class Intent private constructor() {

            companion object {

                internal val SOURCE = "source"

                internal val OUTPUT = "output"
            }
        }
    }

    companion object IntentFactory {
        private val ROOT_VIEW_ID = AvatarPickerIds.root_view
        private val sources = ImageSource.values()

        fun createCameraIntent(context: Context): Intent {
            val intent = createBaseIntent(context)
            intent.putExtra(Args.Intent.SOURCE, ImageSource.CAMERA)
            return intent
        }

        fun createGalleryIntent(context: Context): Intent {
            val intent = createBaseIntent(context)
            intent.putExtra(Args.Intent.SOURCE, ImageSource.GALLERY)
            return intent
        }

        fun startForResult(fragment: Fragment, requestCode: Int) {
            val context = fragment.requireContext()
            fragment.startActivityForResult(createBaseIntent(context), requestCode)
        }

        private fun createBaseIntent(context: Context): Intent {
            return Intent(context, AvatarPickerActivity::class.java)
        }
    }
}
