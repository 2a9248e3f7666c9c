package com.vk.cameraui;

import android.view.View;

import com.vk.camera.cadre.CadreSize;
import com.vk.cameraui.builder.CameraParams;
import com.vk.libvideo.live.views.broadcast.BroadcastView;
import com.vk.stories.editor.base.BaseCameraEditorView;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function0;

public interface CameraUIPositions {

    void prepareUi();

    void releaseUi();

    void setBroadcastView(BroadcastView broadcastView);

    void setCameraEditorView(BaseCameraEditorView cameraEditorView);

    BaseCameraEditorView getCameraEditorView();

    BroadcastView getBroadcastView();

    void setCameraParams(CameraParams params);

    CameraUI.CameraUIState getState();

    void setViewVisibility(View v, boolean visible, Function0<Unit> onAnimationEnd);

    void setCadreMetrics(CadreSize metrics);

    /** The camera's modes, one slot each. */
    List<CameraUI.States> getStates();

    /** Sizes the controls for the cadre and the number of modes. */
    void updateSizes(CadreSize metrics);

    /** Whether the camera is idle, so that its tabs can scroll. */
    boolean isSimpleState();

    final class ViewVisibilityDefaults {
        /**
         * Default-argument bridge: bit 0x04 in mask means onAnimationEnd was not given and is
         * passed as null. A non-null handler is rejected.
         */
        public static void setViewVisibility(CameraUIPositions camera,
                                             View v,
                                             boolean visible,
                                             Function0 onAnimationEnd,
                                             int mask,
                                             Object handler) {
            if (handler != null)
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setViewVisibility");
            if ((mask & 0x04) != 0) onAnimationEnd = null;
            camera.setViewVisibility(v, visible, onAnimationEnd);
        }
    }

    /**
     * Shared state-set singleton, reachable from any CameraUIPositions.
     */
    StateSets stateSets = StateSets.INSTANCE;

    final class StateSets {

        static final StateSets INSTANCE = new StateSets();

        private StateSets() {}

        /**
         * LIVE is in both story and photo modes, so these sets overlap. Callers cannot treat them
         * as exclusive.
         */
        private static final Set<CameraUI.States> storyModes = SetsKt.setOf(
                CameraUI.States.STORY,
                CameraUI.States.STORY_VIDEO,
                CameraUI.States.LIVE,
                CameraUI.States.PING_PONG);
        private static final Set<CameraUI.States> photoModes = SetsKt.setOf(
                CameraUI.States.PHOTO,
                CameraUI.States.VIDEO,
                CameraUI.States.LIVE,
                CameraUI.States.QR_SCANNER);
        /**
         * Same contents as videoModes; each getter returns its own set instance.
         */
        private static final Set<CameraUI.States> storyVideoModes = SetsKt.setOf(
                CameraUI.States.STORY_VIDEO,
                CameraUI.States.VIDEO);
        private static final Set<CameraUI.States> videoModes = SetsKt.setOf(
                CameraUI.States.STORY_VIDEO,
                CameraUI.States.VIDEO);


        public final Set<CameraUI.States> getStoryVideoModes() {
            return storyVideoModes;
        }

        public final Set<CameraUI.States> getStoryModes() {
            return storyModes;
        }

        public final Set<CameraUI.States> getPhotoModes() {
            return photoModes;
        }

        public final Set<CameraUI.States> getVideoModes() {
            return videoModes;
        }

        /** The modes whose preview of the last stories shows when expanded. */
        public final Set<CameraUI.States> previewStates() {
            return storyModes;
        }

        /** The modes with no toolbar: the QR reader has its own tabs. */
        public final Set<CameraUI.States> toolbarHiddenStates() {
            return SetsKt.setOf(CameraUI.States.QR_SCANNER);
        }

        /** The modes that keep the tabs panel while recording: a live broadcast's. */
        public final Set<CameraUI.States> tabsPanelRecordingStates() {
            return SetsKt.setOf(CameraUI.States.LIVE);
        }

        /** The modes that keep the zoom bar while recording: the video ones. */
        public final Set<CameraUI.States> zoomBarRecordingStates() {
            return videoModes;
        }
    }
}
