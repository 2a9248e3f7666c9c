/*
 * Stacks two children over a black background: ImageLayer draws the bitmap through the state's
 * matrix, and RectCropOverlayView above it holds the crop frame. setImage copies the incoming
 * geometry and defers fitting through pendingFit until the view has a width, so onLayout can
 * finish it. Touches feed a ScaleGestureDetector and a one-finger drag, and both change state
 * directly. On release, coverFrame scales and shifts the image back over the frame, and the
 * delegate hears onCropAreaChanged. Aspect ratio and rotation changes from outside go through the
 * same coverFrame step, and CropController exposes the state and bounds to the screens.
 */
package com.vk.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Shows a bitmap under a crop frame. The image is dragged and pinched under the frame, and rotated
 * from outside; it always stays large enough to cover the frame. The geometry of the image is kept
 * in view coordinates while shown; the screens move it to and from the normalized crop space with
 * CropUtils.
 */
public class CropImageView extends FrameLayout {

    /**
     * Callbacks to the hosting screen; delegate may be null, and every call here checks for that.
     */
    public interface Delegate {
        void onCropAreaChanged();

        void onControlsEnabled(boolean enabled);

        void onRotationEnabled(boolean enabled);
    }

    /** The image's geometry and the frame it is cropped by. */
    public class CropController {
        public GeometryState getGeometryState() {
            return state;
        }

        /** Redraws the image after the geometry was changed from outside. */
        public void invalidateGeometry() {
            imageView.invalidate();
        }

        public RectF getCropBounds() {
            return overlay.getCropRect();
        }

        /**
         * Maps the geometry's unrotated rect through the matrix, so for a rotated image this is
         * the axis-aligned box around it, in view coordinates.
         */
        public RectF getImageBounds() {
            RectF bounds = new RectF(0, 0, state.getWidth(), state.getHeight());
            state.copyMatrix().mapRect(bounds);
            return bounds;
        }
    }

    private final MinimumScaleFinder scaleFinder = new MinimumScaleFinder();
    private final MinimumTranslationFinder translationFinder = new MinimumTranslationFinder();
    private final CropController controller = new CropController();
    private final RectCropOverlayView overlay;
    private final ImageLayer imageView;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Starts as a 1 by 1 placeholder. setImage replaces the object, so a GeometryState taken from
     * getGeometryState before that is no longer the one shown.
     */
    private GeometryState state = new GeometryState(1, 1);
    private Bitmap bitmap;
    private Delegate delegate;
    /**
     * 0 means free: the frame follows the state's own ratio.
     */
    private float aspectRatio;
    /**
     * Set by setImage and cleared by fitPending once the geometry has been fitted to a laid-out
     * frame.
     */
    private boolean pendingFit;
    private boolean touchesLocked;
    /**
     * Set by startRotating and cleared only by unlockTouches; while it is set, touches are
     * ignored.
     */
    private boolean rotating;
    /**
     * Previous position of the dragging pointer, from which each move's delta is taken.
     */
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        imageView = new ImageLayer(context);
        overlay = new RectCropOverlayView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(overlay, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Scale is clamped only from above here; a pinch below the cover scale is undone
                // by coverFrame on release. Example: scale 2, factor 1.5 and max 2.5 give target
                // 2.5, so the zoom is 1.25 around the pinch focus.
                float target = Math.min(state.getScale() * factor, state.getMaxScale());
                state.zoom(target / state.getScale(), detector.getFocusX(), detector.getFocusY());
                imageView.invalidate();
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
     * Shows the bitmap with its geometry, the frame at the ratio (the image's own one when free).
     * A geometry still fitted to its frame is fitted to this view's frame; another one is moved
     * from the normalized crop space. Rotation can be turned off for screens that have none.
     */
    public void setImage(Bitmap bitmap, GeometryState geometry, CropAspectRatio ratio, boolean fixedRatio, boolean rotationEnabled) {
        this.bitmap = bitmap;
        // The view moves its own copy: the screens read the given geometry, still in the crop space, until they apply the copy.
        this.state = new GeometryState(geometry.getWidth(), geometry.getHeight());
        this.state.copyFrom(geometry);
        this.aspectRatio = ratio.ratio;
        this.pendingFit = true;
        if (delegate != null) {
            delegate.onRotationEnabled(rotationEnabled);
        }
        // Before the first layout there are no frame bounds, so onLayout runs fitPending later.
        if (getWidth() > 0) {
            fitPending();
        }
        imageView.invalidate();
    }

    public void setBitmap(Bitmap bitmap, GeometryState geometry, CropAspectRatio ratio, boolean fixedRatio, boolean rotationEnabled) {
        setImage(bitmap, geometry, ratio, fixedRatio, rotationEnabled);
    }

    public RectCropOverlayView overlayView() {
        return overlay;
    }

    public void finishAnimations() {
        stopAnimations();
    }

    /** The part of the image inside the frame, at most maxWidth pixels wide. */
    public Bitmap cropBitmap(int maxWidth) {
        Matrix matrix = state.copyMatrix();
        // Maps bitmap pixels into view pixels: first from the bitmap to the geometry's size, then
        // through the geometry's matrix.
        matrix.preScale(state.getWidth() / bitmap.getWidth(), state.getHeight() / bitmap.getHeight());
        // Example: a 540 px wide frame and maxWidth 1080 give scale 2, so a 720 px high frame
        // becomes a 1440 px high area.
        float scale = maxWidth / overlay.getCropWidth();
        // Moves the frame's top-left to 0,0 before scaling, so the crop starts at the output's
        // origin.
        matrix.postTranslate(-overlay.getX0(), -overlay.getY0());
        matrix.postScale(scale, scale);
        CropAreaProvider area = CropUtils.createCropArea(maxWidth, Math.round(overlay.getCropHeight() * scale));
        return CropUtils.cropBitmap(bitmap, area, matrix, Integer.MAX_VALUE);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout, but fitPending does nothing unless setImage left a fit pending.
        fitPending();
    }

    private void fitPending() {
        // Without a bitmap or a width, the fit stays pending for a later layout.
        if (!pendingFit || bitmap == null || getWidth() == 0) {
            return;
        }
        // Cleared before fitting, so later layouts don't refit and undo drags, pinches or
        // rotations made since.
        pendingFit = false;
        overlay.layout(0, 0, getWidth(), getHeight());
        // With aspectRatio 0 the frame takes the state's current ratio; with 1 it is square.
        overlay.setRect(overlay.rectForAspect(aspectRatio > 0 ? aspectRatio : state.getAspectRatio()));
        if (state.isIdentity()) {
            // The int cast truncates the base rotation to whole degrees.
            state.fitToCrop(overlay, scaleFinder, (int) state.getBaseRotation());
        } else {
            CropUtils.fromCropArea(state, overlay.getCropWidth(), overlay.getX0(), overlay.getY0());
        }
        imageView.invalidate();
    }

    /** Locks the frame to the ratio (width over height); 0 keeps the frame as it is. */
    public void setAspectRatio(float ratio, boolean animated) {
        aspectRatio = ratio;
        // With 0, or before layout, the ratio is only stored; fitPending uses it at the next
        // pending fit.
        if (ratio > 0 && getWidth() > 0) {
            overlay.setRect(overlay.rectForAspect(ratio));
            // Keeps the state's ratio in step with the new frame; coverFrame then makes the image
            // cover that frame.
            state.setAspectRatio(ratio);
            coverFrame();
            if (delegate != null) {
                delegate.onCropAreaChanged();
            }
        }
    }

    public void setImageRotation(float degrees) {
        float total = state.getRotation();
        // degrees is an absolute angle, and the state rotates by the difference around the frame
        // centre. Example: at 10 degrees, setImageRotation(25) rotates by 15.
        state.rotate(degrees - total, overlay.getCenterX(), overlay.getCenterY());
        coverFrame();
        if (delegate != null) {
            delegate.onCropAreaChanged();
        }
    }

    public void resetRotation() {
        setImageRotation(0f);
    }

    /** Back to the image fitted to a frame of its own ratio, unrotated. */
    public void reset() {
        aspectRatio = 0f;
        // Unlike setAspectRatio and setImageRotation, reset does not call the delegate.
        state.setAspectRatio(state.getDefaultAspectRatio());
        overlay.setRect(overlay.rectForAspect(state.getDefaultAspectRatio()));
        state.fitToCrop(overlay, scaleFinder, 0);
        imageView.invalidate();
    }

    public void startRotating() {
        rotating = true;
    }

    public void setLinesVisible(boolean visible) {
        overlay.setLinesVisible(visible);
    }

    public void lockTouches() {
        touchesLocked = true;
    }

    public void unlockTouches() {
        touchesLocked = false;
        rotating = false;
    }

    /** Animations end at once: the geometry is always applied as it changes. */
    public void stopAnimations() {
        coverFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on the down event means no more events of that gesture arrive here.
        if (touchesLocked || rotating || bitmap == null) {
            return false;
        }
        // Every event reaches the detector, so pinches are tracked alongside the drag below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                setLinesVisible(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only with one finger and no pinch in progress; the position is updated
                // regardless, so the next drag step does not jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    state.translate(event.getX() - lastX, event.getY() - lastY);
                    imageView.invalidate();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Moves the anchor to a finger that stays: index 1 when the first finger lifts,
                // otherwise index 0.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setLinesVisible(false);
                // The image is brought back over the frame before the delegate hears of the new
                // area.
                coverFrame();
                if (delegate != null) {
                    delegate.onCropAreaChanged();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Scales the image up and moves it until it covers the whole frame. */
    private void coverFrame() {
        if (bitmap == null) {
            return;
        }
        // The cover scale depends on the full angle, the user's rotation plus the base rotation.
        float rotation = state.getRotation() + state.getBaseRotation();
        float minScale = scaleFinder.computeScale(rotation, state.getWidth(), state.getHeight(), false, overlay.getCropWidth(), overlay.getCropHeight());
        if (state.getScale() < minScale) {
            // Example: scale 1.0 and minScale 1.2 give a zoom of 1.2 about the frame centre; a
            // scale already at or above minScale is kept.
            state.zoom(minScale / state.getScale(), overlay.getCenterX(), overlay.getCenterY());
        }
        // The geometry's four corners, in the order top-left, top-right, bottom-right,
        // bottom-left, mapped into view coordinates.
        float[] pts = {0, 0, state.getWidth(), 0, state.getWidth(), state.getHeight(), 0, state.getHeight()};
        state.copyMatrix().mapPoints(pts);
        PointF[] corners = new PointF[4];
        for (int i = 0; i < 4; i++) {
            corners[i] = new PointF(pts[i * 2], pts[i * 2 + 1]);
        }
        PointF shift = translationFinder.computeTranslation(corners, overlay.getCropWidth(), overlay.getCropHeight(), overlay.getX0(), overlay.getY0(), rotation);
        // The shift is subtracted, so a zero shift leaves the image where it is.
        state.translate(-shift.x, -shift.y);
        imageView.invalidate();
    }

    /**
     * Draws only the image; the overlay is a separate sibling drawn above it, so invalidating this
     * layer leaves the frame alone.
     */
    private class ImageLayer extends View {
        private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        /**
         * Reused across draws and refilled from the state each time.
         */
        private final Matrix matrix = new Matrix();

        ImageLayer(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            state.getMatrix(matrix);
            // The geometry measures the image in its own pixels; a smaller bitmap is stretched to them.
            matrix.preScale(state.getWidth() / bitmap.getWidth(), state.getHeight() / bitmap.getHeight());
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
