/*
 * Shows a camera preview inside an inner container, whose onMeasure resizes the preview to the
 * camera's aspect, with a ring-shaped focus indicator drawn above it. The focus callbacks move,
 * show, dim or hide that ring. Subclasses attach their preview through setCameraView and supply
 * the preview size, display orientation, full-bleed choice, point mapping, capture and zoom. The
 * facing is read from a preference at construction and written by setCameraFacing, so a new view
 * starts with the camera the user last used.
 */
package com.vk.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.vk.core.preference.Preference;
import com.vk.media.camera.CameraObject.CameraMode;
import com.vk.media.camera.CameraViewHolder;

/**
 * A camera's preview on the screen: the preview view (sized to the camera's preview, covering the
 * view or fitting in it), the focus indicator over it, and the camera the user chose last.
 */
public abstract class BaseCameraView extends FrameLayout implements FocusOverlayManager.FocusListener, FocusViewCallback {

    private static final String PREFS = "camera";
    /**
     * A stored false, which is also the value when nothing is stored, selects the back camera.
     */
    private static final String KEY_FRONT = "front";

    /** Holds the preview view and what is shown over it. */
    protected final FrameLayout container;
    /** The preview view. */
    protected View view;
    protected CameraMode cameraMode;
    private final View focusIndicator;

    public BaseCameraView(Context context) {
        super(context);
        // This is set before any view exists, so subclasses can read cameraMode as soon as the
        // constructor finishes.
        cameraMode = isFrontCameraPreferred() ? CameraMode.FRONT : CameraMode.BACK;
        // super.onMeasure first measures the preview to MATCH_PARENT, and measurePreview then
        // measures it again at the camera's aspect. Skipping that second step leaves the preview
        // stretched to the container.
        container = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                measurePreview(getMeasuredWidth(), getMeasuredHeight());
            }
        };
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        // The ring's stroke is a twenty-fourth of its size in whole pixels; for example, a size of
        // 96 gives a 4 px ring.
        ring.setStroke(focusSize / 24, Color.WHITE);
        focusIndicator = new View(context);
        focusIndicator.setBackground(ring);
        focusIndicator.setVisibility(View.GONE);
        // It is added after the container, so it is drawn above the preview.
        addView(focusIndicator, new LayoutParams(focusSize, focusSize));
    }

    /** Whether the front camera was the one in use when the user last switched. */
    protected boolean isFrontCameraPreferred() {
        return Preference.getBoolean(PREFS, KEY_FRONT, false);
    }

    /**
     * Keeps the camera that a switch leaves: a switch from the back camera goes to the front one.
     */
    protected void setCameraFacing(boolean fromBack) {
        Preference.putBoolean(PREFS, KEY_FRONT, fromBack);
    }

    protected void setCameraView(View cameraView) {
        view = cameraView;
        // Index 0 keeps the preview below anything else in the container. Centring it makes a
        // full-bleed preview that is larger than the container spill over equally on both sides.
        container.addView(cameraView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
    }

    /**
     * Sizes the preview view to the camera's preview, turned with the display: covering the view
     * when the preview is full bleed, else fitting in it.
     */
    private void measurePreview(int width, int height) {
        // Until there is a preview view, a known preview size and a container size, the view keeps
        // the size super.onMeasure gave it. This guard also keeps the divisions below from
        // dividing by zero.
        if (view == null || !hasPreviewSize() || width == 0 || height == 0) {
            return;
        }
        int orientation = getDisplayOrientation();
        // At 90 or 270 degrees the camera's preview lies sideways to the display, so its width and
        // height are swapped.
        boolean turned = orientation == 90 || orientation == 270;
        float previewWidth = turned ? getCameraPreviewHeight() : getCameraPreviewWidth();
        float previewHeight = turned ? getCameraPreviewWidth() : getCameraPreviewHeight();
        float scaleX = width / previewWidth;
        float scaleY = height / previewHeight;
        // Example: a 1080x2340 container and a 1280x720 preview at 90 degrees give 720x1280, so
        // scaleX is 1.5 and scaleY about 1.83. Full bleed takes 1.83 and measures 1316x2340, which
        // covers the container and is cropped at the sides. Fitting takes 1.5 and measures
        // 1080x1920.
        float scale = isFullBleedPreview() ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
        view.measure(MeasureSpec.makeMeasureSpec(Math.round(previewWidth * scale), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Math.round(previewHeight * scale), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forwards the new size to the two-argument hook, so subclasses can react without
        // overriding the framework method and remembering to call super.
        onSizeChanged(w, h);
    }

    protected void onSizeChanged(int w, int h) {
    }

    // The focus indicator.

    @Override
    public void clear() {
        focusIndicator.setVisibility(View.GONE);
    }

    @Override
    public void moveTo(int x, int y) {
        // The indicator sits at the top-left corner at focusSize by focusSize, so shifting it by
        // half its size centres it on (x, y). For example, with a size of 96, x = 300 gives a
        // translation of 252.
        focusIndicator.setTranslationX(x - focusSize / 2f);
        focusIndicator.setTranslationY(y - focusSize / 2f);
    }

    @Override
    public void showFocusArea() {
        // Restores full opacity in case a failed focus result left the ring dimmed.
        focusIndicator.setAlpha(1f);
        focusIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFocusResult(boolean success) {
        // A failed focus leaves the ring visible at half opacity.
        focusIndicator.setAlpha(success ? 1f : 0.5f);
        focusIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContinuousFocus(boolean visible) {
        focusIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // What the focus manager asks.

    @Override
    public Point getFocusPoint(int x, int y) {
        // Touch coordinates are handed to the subclass, which converts them to its camera's
        // preview coordinates.
        return mapPreviewPoint(x, y);
    }

    @Override
    public boolean canResetFocus() {
        // Always true, so the focus manager may always reset the focus.
        return true;
    }

    @Override
    public void onFocusStarted() {
    }

    @Override
    public void onFocusCancelled() {
    }

    // What each camera gives.

    public abstract Point mapPreviewPoint(int x, int y);

    public abstract boolean takePicture();

    public abstract void pausePreview();

    public abstract void resumePreview();

    /**
     * While this is false, measurePreview leaves the preview at its default size.
     */
    protected abstract boolean hasPreviewSize();

    /**
     * True makes the preview cover the view and be cropped; false makes it fit inside with empty
     * bands.
     */
    protected abstract boolean isFullBleedPreview();

    /**
     * Given in the camera's own orientation; measurePreview swaps it with the width at 90 and 270
     * degrees.
     */
    protected abstract int getCameraPreviewHeight();

    protected abstract int getCameraPreviewWidth();

    public abstract CameraViewHolder.SurfaceViewHolder getCameraView();

    /**
     * Only 90 and 270 count as turned; any other value is treated as upright.
     */
    protected abstract int getDisplayOrientation();

    public abstract float getZoomLevel();

    public abstract void setZoomLevel(float zoom);
}
