package com.vk.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The crop editor's view: the image drawn through its GeometryState under the crop frame. One
 * finger moves the image, two fingers zoom it, and on release it is pulled back to cover the frame.
 */
public class CropImageView extends FrameLayout {
    public interface Delegate {
        void onCropAreaChanged();

        void onControlsEnabled(boolean enabled);

        void onRotationEnabled(boolean enabled);
    }

    private final RectCropOverlayView overlay;
    private final CropController controller;
    private final ImageLayer imageLayer;
    private final ScaleGestureDetector scaleDetector;
    private Delegate delegate;
    private Bitmap bitmap;
    private float aspectRatio;
    private boolean fitPending;
    private boolean storedPending;
    /** Set while the image keeps its fitted place; a new size then fits it again. */
    private boolean autoFit;
    private boolean touchesLocked;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLayer = new ImageLayer(context);
        overlay = new RectCropOverlayView(context);
        addView(imageLayer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(overlay, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        controller = new CropController(overlay);
        controller.setOnChange(() -> {
            imageLayer.invalidate();
            if (delegate != null) {
                delegate.onCropAreaChanged();
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                GeometryState state = controller.getGeometryState();
                float factor = detector.getScaleFactor();
                if (state.getScale() * factor > state.getMaxScale()) {
                    factor = state.getMaxScale() / state.getScale();
                }
                state.zoom(factor, detector.getFocusX(), detector.getFocusY());
                controller.invalidateGeometry();
                return true;
            }
        });
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public CropController getCropController() {
        return controller;
    }

    public RectCropOverlayView getCropOverlay() {
        return overlay;
    }

    /**
     * Shows the bitmap under a frame of the ratio, on a copy of the geometry. With fit the image is
     * made to cover the frame, centred; otherwise the geometry is a stored one, CROP_SIZE wide, and
     * is brought onto the frame as it was.
     */
    public void setImage(Bitmap bitmap, GeometryState state, CropAspectRatio ratio, boolean fit, boolean rotationEnabled) {
        this.bitmap = bitmap;
        GeometryState copy = new GeometryState(state.getWidth(), state.getHeight());
        copy.copyFrom(state);
        controller.setGeometryState(copy);
        aspectRatio = ratio != null ? ratio.ratio : 0f;
        fitPending = fit;
        autoFit = fit;
        storedPending = !fit;
        if (delegate != null) {
            delegate.onRotationEnabled(rotationEnabled);
        }
        if (getWidth() > 0) {
            layoutCrop();
        }
        imageLayer.invalidate();
    }

    /** Locks the frame to the ratio (0 frees it to the image's own proportions) and fits the image. */
    public void setAspectRatio(float ratio, boolean animated) {
        aspectRatio = ratio;
        fitPending = true;
        if (getWidth() > 0) {
            layoutCrop();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && autoFit) {
            fitPending = true;
        }
        if (changed || fitPending || storedPending) {
            layoutCrop();
        }
    }

    private void layoutCrop() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        GeometryState state = controller.getGeometryState();
        float aspect = aspectRatio > 0f ? aspectRatio : state.getAspectRatio();
        overlay.setCropRect(overlay.rectForAspect(aspect));
        if (fitPending) {
            fitPending = false;
            controller.fitToCrop();
            state.setAspectRatio(overlay.getCropWidth() / overlay.getCropHeight());
        } else if (storedPending) {
            storedPending = false;
            CropUtils.fromCropArea(state, overlay.getCropWidth(), overlay.getX0(), overlay.getY0());
            controller.invalidateGeometry();
        } else {
            controller.invalidateGeometry();
        }
    }

    /** Back to the fitted image with no rotation, under a frame of the current ratio. */
    public void reset() {
        GeometryState state = controller.getGeometryState();
        state.rotate(-state.getRotation(), overlay.getCenterX(), overlay.getCenterY());
        fitPending = true;
        layoutCrop();
    }

    public void resetRotation() {
        setImageRotation(0f);
    }

    /** While the rotation wheel turns, the image takes no touches of its own. */
    public void startRotating() {
        touchesLocked = true;
    }

    /** Turns the image to the angle, in degrees, around the frame's centre. */
    public void setImageRotation(float degrees) {
        GeometryState state = controller.getGeometryState();
        state.rotate(degrees - state.getRotation(), overlay.getCenterX(), overlay.getCenterY());
        controller.coverCrop();
    }

    public void setLinesVisible(boolean visible) {
        overlay.setLinesVisible(visible);
    }

    public void stopAnimations() {
        clearAnimation();
    }

    public void lockTouches() {
        touchesLocked = true;
        if (delegate != null) {
            delegate.onControlsEnabled(false);
        }
    }

    public void unlockTouches() {
        touchesLocked = false;
        if (delegate != null) {
            delegate.onControlsEnabled(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchesLocked || bitmap == null) {
            return false;
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                autoFit = false;
                lastX = event.getX();
                lastY = event.getY();
                overlay.setLinesVisible(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    controller.getGeometryState().translate(event.getX() - lastX, event.getY() - lastY);
                    controller.invalidateGeometry();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overlay.setLinesVisible(false);
                controller.coverCrop();
                break;
            default:
                break;
        }
        return true;
    }

    /** Draws the bitmap through the geometry's matrix. */
    private final class ImageLayer extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private final Matrix matrix = new Matrix();

        ImageLayer(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            GeometryState state = controller.getGeometryState();
            state.getMatrix(matrix);
            matrix.preScale(state.getWidth() / bitmap.getWidth(), state.getHeight() / bitmap.getHeight());
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
