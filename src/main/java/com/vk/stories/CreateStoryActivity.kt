package com.vk.stories

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.vk.camera.Camera1View
import com.vk.cameraui.CameraUI
import com.vk.cameraui.QrScannerUi
import com.vk.cameraui.builder.CameraBuilder
import com.vk.cameraui.builder.CameraParams
import com.vk.cameraui.utils.CameraTracker
import com.vk.permission.PermissionHelper
import com.vk.stories.editor.base.BaseCameraEditorView
import com.vtosters.lite.R
import java.io.File

/**
 * The camera screen. It opens with the CameraParams that CameraBuilder puts under "camera_params"
 * (or, from the new-story link, with the link's ref and entry point), shows the params' modes as
 * tabs with the params' mode selected, and the camera's preview. The shutter takes a photo, which
 * is saved as a JPEG and handed back to the caller as the result's data ("output" holds its path).
 * Opened in the QR mode, it reads QR codes from the preview instead (QrScannerUi), with the user's
 * own code on its second tab.
 */
class CreateStoryActivity : AppCompatActivity(), CameraUI.CameraUiCallbacks, CameraUI.CameraUiController {

    lateinit var params: CameraParams
        private set

    private var mode: CameraUI.States = CameraUI.States.STORY

    lateinit var camera: Camera1View
        private set

    var qrScanner: QrScannerUi? = null
        private set

    private val uiState = CameraUI.CameraUIState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CameraBuilder's params come first; otherwise defaults are built from the link's "ref"
        // and "entry_point", each empty when absent.
        params = intent.getParcelableExtra("camera_params")
            ?: CameraBuilder(intent.getStringExtra("ref") ?: "", intent.getStringExtra("entry_point") ?: "").build()
        // mode starts at the params' state and afterwards follows the selected tab.
        mode = params.state
        setContentView(R.layout.create_story_activity)

        camera = Camera1View(this, this, null, null) {}
        camera.setCameraTracker(CameraTracker(params.ref))
        // maxDuration is multiplied into milliseconds, e.g. 15 becomes 15000.
        camera.setMaxRecordingLengthMs(params.maxDuration * 1000)
        camera.setOnCameraResultListener { bitmap, data -> onPicture(bitmap, data) }
        findViewById<FrameLayout>(R.id.camera_container).addView(camera,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // In the QR mode setupQrScanner hides this shutter.
        findViewById<View>(R.id.shutter).setOnClickListener { camera.takePicture() }

        if (params.state == CameraUI.States.QR_SCANNER) {
            setupQrScanner()
        } else {
            setupModeTabs()
        }

        // The camera starts once permission is granted; a refusal closes the screen.
        PermissionHelper.requestPermission(this, PermissionHelper.cameraPermissions(), R.string.permissions_camera,
            R.string.permissions_camera, { camera.restartCameraMode() }, { finish() })
    }

    private fun setupModeTabs() {
        val tabs = findViewById<TabLayout>(R.id.modeTabs)
        for (state in params.states) {
            // The listener is added after the tabs, so this first selection does not fire it; mode
            // already holds params.state.
            tabs.addTab(tabs.newTab().setText(modeTitle(state)).setTag(state), state == params.state)
        }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Each tab's tag is the States value set when it was added.
                mode = tab.tag as CameraUI.States
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /** The QR reader: the scanner's frame and help over the preview, no shutter. */
    private fun setupQrScanner() {
        val root = findViewById<View>(R.id.camera_root)
        val ui = QrScannerUi(root, this, this, object : QrScannerUi.ModeListener {
            override fun onScannerSelected() {}

            override fun onMyQrSelected() {
                // On the own-code tab, cancel returns to the scanner tab.
                findViewById<View>(R.id.cancel)?.setOnClickListener { qrScanner?.selectScannerTab() }
            }
        })
        qrScanner = ui
        ui.attachCamera(camera)
        ui.setupViews(false)
        // Preview frames go to the scanner's parser, which reads the QR codes.
        camera.cameraView.setQrScanListener(ui.getQrParser())
        findViewById<View>(R.id.shutter).visibility = View.GONE
        findViewById<View>(R.id.scannerView).visibility = View.VISIBLE
        findViewById<View>(R.id.qr_help_button).visibility = View.VISIBLE
    }

    override fun getState(): CameraUI.CameraUIState = uiState

    override fun getCurrentMode(): CameraUI.States = mode

    override fun cameraParams(): CameraParams = params

    override fun onResume() {
        super.onResume()
        // onPause stops the preview, so every resume restarts it.
        camera.restartCameraMode()
    }

    override fun onPause() {
        // The preview stops before the activity finishes pausing.
        camera.stopCameraPreview()
        super.onPause()
    }

    /** Back from the story editor (once its open panel is closed) goes back to the camera. */
    override fun onBackPressed() {
        // Without an editor, back leaves the screen as usual.
        val view = editor ?: return super.onBackPressed()
        // The editor handles back first, e.g. to close an open panel; only otherwise is it
        // removed.
        if (view.onBackPressed()) return
        (view.parent as ViewGroup).removeView(view)
        editor = null
        // Tells the camera UI that the editor is gone.
        uiState.setEditorOpened(false)
    }

    override fun onQrStateChanged(captured: Boolean) {
    }

    /** The story editor over the camera, while a story's photo is edited. */
    var editor: BaseCameraEditorView? = null
        private set

    /**
     * A story's photo opens in the story editor, whose Done hands the edited photo back; a photo
     * of the other modes is handed back as it was taken.
     */
    private fun onPicture(bitmap: Bitmap?, data: ByteArray?) {
        // Only STORY opens the editor. The JPEG bytes are decoded when present, else the frame is
        // used; a failed decode falls back to the frame.
        val photo = if (mode == CameraUI.States.STORY) data?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } ?: bitmap else null
        if (photo == null) {
            savePicture(bitmap, data)
            return
        }
        val view = BaseCameraEditorView(this)
        // The edited photo comes back as a bitmap only, so savePicture compresses it.
        view.open(photo) { edited -> savePicture(edited, null) }
        editor = view
        findViewById<FrameLayout>(R.id.camera_root).addView(view,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        uiState.setEditorOpened(true)
    }

    /** Saves the photo (the camera's JPEG as it came, or the frame) and hands it back. */
    private fun savePicture(bitmap: Bitmap?, data: ByteArray?) {
        // The photo goes to the app's cache directory, which the system may clear.
        val dir = File(cacheDir, "camera").apply { mkdirs() }
        val file = File(dir, "photo_" + System.currentTimeMillis() + ".jpg")
        // The camera's bytes are written unchanged; only a bitmap is compressed, at JPEG quality
        // 90.
        file.outputStream().use { out ->
            if (data != null) out.write(data) else bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, out)
        }
        // The file is handed back both as a file Uri in the data and as the "output" path.
        setResult(Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)).putExtra("output", file.absolutePath))
        finish()
    }

    /**
     * The when has no else branch, so a new state does not compile until it is given a title here.
     */
    private fun modeTitle(state: CameraUI.States) = when (state) {
        CameraUI.States.LIVE -> R.string.camera_mode_live
        CameraUI.States.STORY -> R.string.camera_mode_story
        CameraUI.States.STORY_VIDEO -> R.string.camera_mode_story_video
        CameraUI.States.PING_PONG -> R.string.camera_mode_ping_pong
        CameraUI.States.QR_SCANNER -> R.string.camera_mode_qr_scanner
        CameraUI.States.PHOTO -> R.string.camera_mode_photo
        CameraUI.States.VIDEO -> R.string.camera_mode_video
        CameraUI.States.REQUEST -> R.string.camera_mode_request
        CameraUI.States.PARTNER_REQUEST -> R.string.camera_mode_partner_request
    }
}
