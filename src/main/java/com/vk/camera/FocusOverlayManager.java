/*
 * Drives tap-to-focus for a camera preview. A touch is mapped through an inverted preview matrix
 * into camera focus and metering areas. A small state machine tracks focus from idle through
 * focusing to success or failure, and a view callback draws the indicator for each state. The
 * matrix depends on mirroring, display orientation and preview size, and is rebuilt when any of
 * them changes once both sizes are non-zero. Results arrive through onAutoFocus and continuous
 * movement through onFocusMove, while a delayed message on the given looper cancels touch focus
 * 3000 ms later.
 */
package com.vk.camera;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera.Area;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vk.core.util.MathUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusOverlayManager {

    private boolean mirrored;
    private int displayOrientation;

    /**
     * Host hooks: getFocusPoint turns a touch into the point the areas are centred on (null skips
     * updating them), canResetFocus gates the return to idle, and the three events report focus
     * start, end and cancel.
     */
    public interface FocusListener {

        Point getFocusPoint(int x, int y);

        boolean canResetFocus();

        void onFocusStarted();

        void onFocusEnded();

        void onFocusCancelled();
    }

    private FocusViewCallback focusView;
    FocusListener overlayListener;

    /**
     * The one message the handler understands; when it arrives, touch focus is cancelled.
     */
    private final static int RESET_TOUCH_FOCUS = 0;
    private final static int RESET_TOUCH_FOCUS_DELAY = 3000;

    /**
     * Starts at 0, the idle state, and holds one of the STATE_ constants below.
     */
    private int focusState = 0;
    private boolean focusAreaSupported;
    private boolean meteringAreaSupported;
    private boolean focusSupported;
    /**
     * Nothing in this class clears it once set, so lockAutoFocus notifies the listener at most
     * once.
     */
    private boolean focusLocked;

    /**
     * Once a tap is mapped, each list holds one Camera.Area with weight 1. Null means no touch
     * focus, and resetFocusAreas nulls them so the next tap allocates fresh lists.
     */
    private List<Object> focusAreas;
    private List<Object> meteringAreas;

    private int previewWidth; // The width of the preview frame.
    private int previewHeight; // The height of the preview frame.
    private Parameters cameraParameters;
    private String overrideFocusMode;
    private Matrix focusMatrix; // The matrix transforms from screen to FOV coordinates.
    /**
     * Written only by getFocusMode and read by updateFocusUi, so the indicator follows the last
     * resolved mode. While it is null, the continuous-picture checks are false.
     */
    private String focusMode;

    private Handler handler;
    // focus states
    private static final int STATE_IDLE = 0;
    private static final int STATE_FOCUSING = 1;
    private static final int STATE_FOCUSING_SNAP_ON_FINISH = 2;
    private static final int STATE_SUCCESS = 3;
    private static final int STATE_FAIL = 4;

    /**
     * Runs on the looper passed to the constructor, so the delayed cancel reaches cancelAutoFocus
     * and the listener on that thread.
     */
    private class FocusHandler extends Handler {
        public FocusHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESET_TOUCH_FOCUS:
                    cancelAutoFocus();
                    break;
            }
        }
    }

    /**
     * The handler and matrix are created before setParameters and setMirrored. setMirrored calls
     * updateMatrix, which returns early here because the preview size is still zero, so the matrix
     * stays identity until setPreviewSize.
     */
    public FocusOverlayManager(Parameters parameters, FocusListener listener, boolean mirror, Looper looper) {
        handler = new FocusHandler(looper);
        focusMatrix = new Matrix();
        setParameters(parameters);
        overlayListener = listener;
        setMirrored(mirror);
    }

    /**
     * Builds a box of the focus size scaled by factor, centred on the point but clamped inside the
     * view, then maps it through focusMatrix and writes it into rect. Example: a 50 by 40 box at x
     * = 10 would start at -15, so it is clamped to 0 and spans 0 to 50.
     */
    private void mapFocusRect(final int focusWidth, final int focusHeight, final float factor,
                              final int viewX, final int viewY, final int viewWidth, final int viewHeight,
                              final Rect rect) {
        int focusScaledWidth = (int) (focusWidth * factor);
        int focusScaledHeight = (int) (focusHeight * factor);

        int left = MathUtils.clamp(viewX - focusScaledWidth / 2, 0, viewWidth - focusScaledWidth);
        int top = MathUtils.clamp(viewY - focusScaledHeight / 2, 0, viewHeight - focusScaledHeight);
        RectF rectF = new RectF(left, top, left + focusScaledWidth, top + focusScaledHeight);
        // Transform the coordinates.
        focusMatrix.mapRect(rectF);
        CameraUtils.rectFToRect(rectF, rect);
    }

    /**
     * Reuses the single Area, so each tap overwrites its rect in place rather than adding areas.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateFocusArea(final int focusWidth, final int focusHeight,
                                 final int viewX, final int viewY,
                                 final int viewWidth, final int viewHeight) {
        if (focusAreas == null) {
            focusAreas = new ArrayList<>();
            focusAreas.add(new Area(new Rect(), 1));
        }

        // Map the tapped region into the focus area rectangle.
        mapFocusRect(focusWidth, focusHeight, 1f, viewX, viewY, viewWidth, viewHeight,
                ((Area) focusAreas.get(0)).rect);
    }

    /**
     * Works like the focus area at 1.5 times the size: a 50 by 40 focus box becomes 75 by 60 for
     * metering.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateMeteringArea(final int focusWidth, final int focusHeight,
                                    final int viewX, final int viewY,
                                    final int previewWidth, final int previewHeight) {
        if (meteringAreas == null) {
            meteringAreas = new ArrayList<>();
            meteringAreas.add(new Area(new Rect(), 1));
        }

        // Map the tapped region, enlarged, into the metering area rectangle.
        final float factor = 1.5f;
        mapFocusRect(focusWidth, focusHeight, factor, viewX, viewY, previewWidth, previewHeight,
                ((Area) meteringAreas.get(0)).rect);
    }

    /**
     * Drops any pending reset, so a cancel scheduled after an earlier result cannot interrupt this
     * focus.
     */
    private void startAutoFocus() {
        overlayListener.onFocusStarted();

        focusState = STATE_FOCUSING;
        updateFocusUi();
        handler.removeMessages(RESET_TOUCH_FOCUS);
    }

    /**
     * Clears the areas first, so updateFocusUi sees idle with no areas and clears the indicator.
     * The delayed message and reset also end here.
     */
    private void cancelAutoFocus() {
        resetFocusAreas();

        overlayListener.onFocusCancelled();
        focusState = STATE_IDLE;
        updateFocusUi();
        handler.removeMessages(RESET_TOUCH_FOCUS);
    }

    /**
     * Returns to idle only when the listener allows it; otherwise the state, a success or failure
     * included, stays as it is.
     */
    private void resetFocusIfIdle() {
        if (overlayListener.canResetFocus()) {
            focusState = STATE_IDLE;
            handler.removeMessages(RESET_TOUCH_FOCUS);
        }
    }

    /**
     * The constructor sets focusMatrix and nothing nulls it, so this effectively checks that a
     * focus view is attached.
     */
    private boolean hasFocusViews() {
        return focusMatrix != null && focusView != null;
    }

    private void lockAutoFocus() {
        if (focusSupported && !focusLocked) {
            focusLocked = true;
            overlayListener.onFocusEnded();
        }
    }

    /**
     * Calls getFocusMode, which also refreshes the focusMode field; false for infinity, fixed and
     * extended depth of field modes.
     */
    private boolean isFocusModeAdjustable() {
        String mode = getFocusMode();
        return !(mode.equals(Parameters.FOCUS_MODE_INFINITY) ||
                mode.equals(Parameters.FOCUS_MODE_FIXED) ||
                mode.equals(Parameters.FOCUS_MODE_EDOF));
    }

    /**
     * While either preview size is zero, the previous matrix is kept. Otherwise focusMatrix
     * receives the inverse of CameraUtils.prepareMatrix's result; if that matrix cannot be
     * inverted, Matrix.invert leaves focusMatrix unchanged.
     */
    private void updateMatrix() {
        if (previewWidth == 0 || previewHeight == 0) {
            return;
        }

        Matrix matrix = new Matrix();
        CameraUtils.prepareMatrix(matrix, mirrored, displayOrientation, previewWidth, previewHeight);
        matrix.invert(focusMatrix);
    }

    /**
     * While an adjustable mode is focusing, the state becomes snap-on-finish, so focusAt ignores
     * taps until onAutoFocus ends that cycle. From idle, in a fixed mode or after a result, the
     * state falls back to idle if the listener allows.
     */
    public void onFocusMove() {
        if (!hasFocusViews()) {
            return;
        }

        if (isFocusModeAdjustable() && ((focusState != STATE_FAIL) && (focusState != STATE_SUCCESS))) {
            if (focusState == STATE_FOCUSING) {
                focusState = STATE_FOCUSING_SNAP_ON_FINISH;
            } else if (focusState == STATE_IDLE) {
                resetFocusIfIdle();
            }
        } else {
            resetFocusIfIdle();
        }
    }

    public void setDisplayOrientation(int displayOrientation) {
        this.displayOrientation = displayOrientation;
        updateMatrix();
    }

    /**
     * Ignored during snap-on-finish. Otherwise a prior touch focus is cancelled and new areas are
     * mapped; then focusing starts, or, without focus-area support, the indicator is shown and the
     * 3000 ms reset is scheduled.
     */
    public void focusAt(int x, int y) {
        if (hasFocusViews()) {

            if (focusState == STATE_FOCUSING_SNAP_ON_FINISH) {
                return;
            }

            // Only a touch focus that is running or has a result is cancelled; an idle one keeps
            // its areas, which the update below overwrites.
            if (focusAreas != null) {
                // Cancel previous focus areas
                switch (focusState) {
                    case STATE_FOCUSING:
                    case STATE_FAIL:
                    case STATE_SUCCESS:
                        cancelAutoFocus();
                        break;
                }
            }

            // The box is 5% of each preview side, truncated: a 1000 by 800 preview gives 50 by 40,
            // and a zero size gives an empty box.
            final int focusWidth = (int) (previewWidth * 0.05f);
            final int focusHeight = (int) (previewHeight * 0.05f);

            Point point = overlayListener.getFocusPoint(x, y);
            // With a null point the areas keep their earlier rects or stay null, yet focusing
            // still starts below.
            if (point != null) {
                if (focusAreaSupported) {
                    updateFocusArea(focusWidth, focusHeight, point.x, point.y, previewWidth, previewHeight);
                }
                if (meteringAreaSupported) {
                    updateMeteringArea(focusWidth, focusHeight, point.x, point.y, previewWidth, previewHeight);
                }
            }

            // The indicator goes to the raw touch position, while the areas use the listener's
            // point.
            focusView.moveTo(x, y);
            overlayListener.onFocusEnded();

            if (focusAreaSupported) {
                startAutoFocus();
            } else {
                updateFocusUi();
                // Removing first leaves only one pending reset, so repeated taps push the cancel
                // to 3000 ms after the last tap.
                handler.removeMessages(RESET_TOUCH_FOCUS);
                handler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, RESET_TOUCH_FOCUS_DELAY);
            }
        }
    }

    public void setParameters(Parameters parameters) {
        // Null is ignored, keeping the previous parameters and support flags.
        if (parameters == null) {
            return;
        }

        cameraParameters = parameters;
        focusAreaSupported = CameraUtils.isFocusAreaSupported(cameraParameters);
        meteringAreaSupported = CameraUtils.isMeteringAreaSupported(cameraParameters);
        // This flag gates lockAutoFocus and is set from exposure or white-balance lock support.
        focusSupported = CameraUtils.isAutoExposureLockSupported(cameraParameters)
                || CameraUtils.isAutoWhiteBalanceLockSupported(cameraParameters);
    }

    public void setFocusView(FocusViewCallback view) {
        focusView = view;
    }

    /** The camera view shows the focus indicator. */
    public void attachView(FocusViewCallback view) {
        setFocusView(view);
    }

    /** The orientation the preview is shown in, in degrees (taken modulo a turn). */
    public void setOrientation(int orientation) {
        // 450 becomes 90; Java's remainder keeps the sign, so -90 stays -90.
        setDisplayOrientation(orientation % 360);
    }

    /** The camera view was resized: the focus areas are mapped again. */
    public void onSizeChanged(int width, int height) {
        updateMatrix();
    }

    /** Drops the tapped focus and its indicator. */
    public void reset() {
        cancelAutoFocus();
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
        updateMatrix();
    }

    /**
     * Called when the auto focus is finished.
     */
    public void onAutoFocus(boolean success, boolean lock) {
        // Results in any other state, idle after a cancel included, are ignored. In snap-on-finish
        // the result is shown and the state falls back to idle if the listener allows.
        if (focusState == STATE_FOCUSING_SNAP_ON_FINISH) {
            if (success) {
                focusState = STATE_SUCCESS;
            } else {
                focusState = STATE_FAIL;
            }
            updateFocusUi();
            resetFocusIfIdle();
        } else if (focusState == STATE_FOCUSING) {
            if (success) {
                focusState = STATE_SUCCESS;
            } else {
                focusState = STATE_FAIL;
            }
            updateFocusUi();
            // If this is triggered by touch focus, cancel focus after a
            // while.
            if (focusAreas != null) {
                handler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, RESET_TOUCH_FOCUS_DELAY);
            }
            if (lock) {
                lockAutoFocus();
            }

        }
    }

    /**
     * Returns the field itself, not a copy, or null when no touch focus is set.
     */
    public List getFocusAreas() {
        return focusAreas;
    }

    public void setPreviewSize(int previewWidth, int previewHeight) {
        // The matrix is rebuilt only when a size changes; repeating the same size does nothing.
        if (this.previewWidth != previewWidth || this.previewHeight != previewHeight) {
            this.previewWidth = previewWidth;
            this.previewHeight = previewHeight;
            updateMatrix();
        }
    }

    /**
     * An override wins when set. Otherwise auto is chosen, or the parameters' current mode if the
     * camera does not list auto as supported. The parameters must be set, since they are read
     * here.
     */
    public String getFocusMode() {
        if (overrideFocusMode != null)
            return overrideFocusMode;

        List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();

        if (focusAreaSupported && focusAreas != null) {
            // Always use autofocus in tap-to-focus
            focusMode = Parameters.FOCUS_MODE_AUTO;
        } else {
            focusMode = Parameters.FOCUS_MODE_AUTO;
        }

        if (!CameraUtils.isSupported(focusMode, supportedFocusModes)) {
            if (CameraUtils.isSupported(Parameters.FOCUS_MODE_AUTO,
                    cameraParameters.getSupportedFocusModes())) {
                focusMode = Parameters.FOCUS_MODE_AUTO;
            } else {
                focusMode = cameraParameters.getFocusMode();
            }
        }
        return focusMode;
    }

    public List getMeteringAreas() {
        return meteringAreas;
    }

    public void resetFocusAreas() {
        // Without focus views the areas are left as they are.
        if (!hasFocusViews()) {
            return;
        }

        focusView.clear();
        focusAreas = null;
        meteringAreas = null;
    }

    /**
     * Idle clears the indicator, or shows the area while a touch area remains, and both focusing
     * states show the area. Success calls showContinuousFocus(false); failure does the same in
     * continuous-picture mode and otherwise shows a failed result.
     */
    public void updateFocusUi() {
        if (!hasFocusViews()) {
            return;
        }

        switch (focusState) {
            case STATE_IDLE:
                if (focusAreas == null) {
                    focusView.clear();
                } else {
                    focusView.showFocusArea();
                }
                break;
            case STATE_FOCUSING:
            case STATE_FOCUSING_SNAP_ON_FINISH:
                focusView.showFocusArea();
                break;
            case STATE_SUCCESS:
                if (Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusMode)) {
                    focusView.showContinuousFocus(false);
                } else if (focusState == STATE_SUCCESS) {
                    focusView.showContinuousFocus(false);
                }
                break;
            case STATE_FAIL:
                if (Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(focusMode)) {
                    focusView.showContinuousFocus(false);
                } else {
                    focusView.showFocusResult(false);
                }
                break;
        }
    }
}
