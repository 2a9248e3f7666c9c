package com.vk.cameraui;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The camera screen: its modes ({@link States}), the state its controls are laid out from, and the
 * calls between the screen and what drives it.
 */
public interface CameraUI {

    /**
     * Modes of the camera, one tab each.
     */
    enum States {
        LIVE, STORY, STORY_VIDEO, PING_PONG, QR_SCANNER, PHOTO, VIDEO, REQUEST, PARTNER_REQUEST
    }

    /**
     * The tab sets the camera opens with.
     */
    final class StatePresets {
        /**
         * Holds only static presets and is never made.
         */
        private StatePresets() {
        }

        /**
         * A new list on each call. Arrays.asList gives a fixed-size list, so adding to it or
         * removing from it throws.
         */
        public static List<States> defaultStates() {
            return Arrays.asList(States.LIVE, States.STORY, States.STORY_VIDEO, States.PING_PONG, States.QR_SCANNER);
        }

        public static List<States> qrScannerStates() {
            // Holds one element and cannot be changed: the camera opens with the QR scanner alone.
            return Collections.singletonList(States.QR_SCANNER);
        }
    }

    /**
     * Told by the camera screen about what happens in it.
     */
    interface CameraUiCallbacks {
        /**
         * A QR code came into view (true) or left it (false).
         */
        void onQrStateChanged(boolean captured);
    }

    /**
     * What the screen asks of what drives it: the state it lays its controls out from, the mode
     * shown, and the params it was opened with.
     */
    interface CameraUiController {
        CameraUIState getState();

        States getCurrentMode();

        /** The params the camera was opened with. */
        com.vk.cameraui.builder.CameraParams cameraParams();
    }

    /**
     * What the controls are laid out from: the tab shown (an index into the camera's states, -1 for
     * none), the tab being swiped to with the swipe's progress, and the screen's flags.
     */
    final class CameraUIState {
        /**
         * An index into the camera's states list. The field starts at 0, the first tab, not at -1.
         */
        private int currentPosition;
        /**
         * Together with positionOffset, this tells how far a swipe has gone towards this tab.
         */
        private int nextPosition;
        private float positionOffset;
        private boolean broadcasting;
        private boolean editorOpened;
        private boolean extended;
        private boolean processing;
        private boolean flipMode;
        private boolean recording;
        private boolean tabsLocked;
        private boolean previewExpanded;
        private boolean fullscreen;
        private boolean sideControlsHidden;
        /**
         * Unlike the other flags, these allowances start out true, so the controls are allowed
         * until turned off.
         */
        private boolean sideControlsAllowed = true;
        private boolean previewEnabled = true;
        private boolean liveStarted;
        private boolean timerDisabled;
        private boolean tabsPanelHidden;
        private boolean tabsPanelAllowed = true;
        private boolean sideBarAllowed = true;
        private boolean shutterHidden;
        private boolean previewLocked;
        private boolean overlayShown;
        private boolean modeSwitcherShown;
        private boolean compact;
        private boolean myQrVisible;
        private boolean qrCaptured;

        public int currentPosition() {
            return currentPosition;
        }

        public int nextPosition() {
            return nextPosition;
        }

        public float positionOffset() {
            return positionOffset;
        }

        public boolean isBroadcasting() {
            return broadcasting;
        }

        public boolean isEditorOpened() {
            return editorOpened;
        }

        public boolean isExtended() {
            return extended;
        }

        public boolean isProcessing() {
            return processing;
        }

        public boolean isFlipMode() {
            return flipMode;
        }

        public boolean isRecording() {
            return recording;
        }

        public boolean isTabsLocked() {
            return tabsLocked;
        }

        public boolean isPreviewExpanded() {
            return previewExpanded;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        public boolean isSideControlsHidden() {
            return sideControlsHidden;
        }

        public boolean isSideControlsAllowed() {
            return sideControlsAllowed;
        }

        public boolean isPreviewEnabled() {
            return previewEnabled;
        }

        public boolean isLiveStarted() {
            return liveStarted;
        }

        public boolean isTimerDisabled() {
            return timerDisabled;
        }

        public boolean isTabsPanelHidden() {
            return tabsPanelHidden;
        }

        public boolean isTabsPanelAllowed() {
            return tabsPanelAllowed;
        }

        public boolean isSideBarAllowed() {
            return sideBarAllowed;
        }

        public boolean isShutterHidden() {
            return shutterHidden;
        }

        public boolean isPreviewLocked() {
            return previewLocked;
        }

        public boolean isOverlayShown() {
            return overlayShown;
        }

        public boolean isModeSwitcherShown() {
            return modeSwitcherShown;
        }

        public boolean isCompact() {
            return compact;
        }

        public boolean isMyQrVisible() {
            return myQrVisible;
        }

        /**
         * Only myQrVisible, qrCaptured and editorOpened have setters. The other fields keep their
         * initial values as far as this class goes.
         */
        public void setMyQrVisible(boolean myQrVisible) {
            this.myQrVisible = myQrVisible;
        }

        public boolean isQrCaptured() {
            return qrCaptured;
        }

        public void setQrCaptured(boolean qrCaptured) {
            this.qrCaptured = qrCaptured;
        }

        public void setEditorOpened(boolean editorOpened) {
            this.editorOpened = editorOpened;
        }
    }
}
