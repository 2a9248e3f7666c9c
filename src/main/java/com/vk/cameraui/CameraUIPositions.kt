package com.vk.cameraui

import android.view.View
import com.vk.camera.cadre.CadreSize
import com.vk.cameraui.builder.CameraParams
import com.vk.libvideo.live.views.broadcast.BroadcastView
import com.vk.stories.editor.base.BaseCameraEditorView

interface CameraUIPositions {

    fun prepareUi()

    fun releaseUi()

    var broadcastView: BroadcastView?

    var cameraEditorView: BaseCameraEditorView?

    fun setCameraParams(params: CameraParams)

    val state: CameraUI.CameraUIState

    /** The camera's modes, one slot each. */
    val states: List<CameraUI.States>

    fun setViewVisibility(view: View?, isVisible: Boolean, runnable: () -> Unit)

    fun setCadreMetrics(result: CadreSize?)

    /** Sizes the controls for the cadre and the number of modes. */
    fun updateSizes(result: CadreSize?)

    /** Whether the camera is idle, so that its tabs can scroll. */
    fun isSimpleState(): Boolean

    object ViewVisibilityDefaults {
        /**
         * Default-argument bridge: bit 0x04 in mask means onAnimationEnd was not given and is
         * passed as a no-op. A non-null handler is rejected.
         */
        @JvmStatic
        fun setViewVisibility(camera: CameraUIPositions, v: View?, visible: Boolean, onAnimationEnd: (() -> Unit)?, mask: Int, handler: Any?) {
            if (handler != null)
                throw UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setViewVisibility")
            val end = if ((mask and 0x04) != 0) null else onAnimationEnd
            camera.setViewVisibility(v, visible, end ?: {})
        }
    }

    /**
     * Shared state-set singleton, reachable from any CameraUIPositions.
     */
    object StateSets {
        /**
         * LIVE is in both story and photo modes, so these sets overlap. Callers cannot treat them
         * as exclusive.
         */
        private val storyModes = setOf(
            CameraUI.States.STORY,
            CameraUI.States.STORY_VIDEO,
            CameraUI.States.LIVE,
            CameraUI.States.PING_PONG)
        private val photoModes = setOf(
            CameraUI.States.PHOTO,
            CameraUI.States.VIDEO,
            CameraUI.States.LIVE,
            CameraUI.States.QR_SCANNER)

        /**
         * Same contents as videoModes; each getter returns its own set instance.
         */
        private val storyVideoModes = setOf(
            CameraUI.States.STORY_VIDEO,
            CameraUI.States.VIDEO)
        private val videoModes = setOf(
            CameraUI.States.STORY_VIDEO,
            CameraUI.States.VIDEO)

        fun getStoryVideoModes(): Set<CameraUI.States> = storyVideoModes

        fun getStoryModes(): Set<CameraUI.States> = storyModes

        fun getPhotoModes(): Set<CameraUI.States> = photoModes

        fun getVideoModes(): Set<CameraUI.States> = videoModes

        /** The modes whose preview of the last stories shows when expanded. */
        fun previewStates(): Set<CameraUI.States> = storyModes

        /** The modes with no toolbar: the QR reader has its own tabs. */
        fun toolbarHiddenStates(): Set<CameraUI.States> = setOf(CameraUI.States.QR_SCANNER)

        /** The modes that keep the tabs panel while recording: a live broadcast's. */
        fun tabsPanelRecordingStates(): Set<CameraUI.States> = setOf(CameraUI.States.LIVE)

        /** The modes that keep the zoom bar while recording: the video ones. */
        fun zoomBarRecordingStates(): Set<CameraUI.States> = videoModes
    }

    companion object {
        /**
         * Shared state-set singleton, reachable from any CameraUIPositions.
         */
        val stateSets = StateSets
    }
}
