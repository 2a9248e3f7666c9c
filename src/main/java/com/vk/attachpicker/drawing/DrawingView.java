/*
 * Keeps two drawing states: the live one, which touches add strokes to and undo or clear shrink,
 * and a snapshot that saveState and restoreState exchange by deep copy. setSize and applyMatrix
 * always change both, so a restore matches the current placement of the picture. Each touch
 * sequence adds one stroke at DOWN and extends its path until UP or CANCEL. onDraw paints only the
 * live state.
 */
package com.vk.attachpicker.drawing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vk.core.util.Screen;

/**
 * The editor's drawing layer: while touch is enabled a finger draws strokes in the current colour,
 * width and brush; strokes can be undone one by one, cleared, saved and restored.
 */
public class DrawingView extends View {
    /** Told when a stroke starts, grows and ends. */
    public interface OnMotionEventListener {
        void onDown();

        void onUp();

        void onMove();
    }

    private static final float BASE_WIDTH_DP = 6f;

    /**
     * The strokes that are shown and edited by touch. restoreState replaces this object with a
     * copy of saved instead of changing it.
     */
    private DrawingState state = new DrawingState();
    /**
     * Snapshot that restoreState returns to. It is resized and transformed together with state.
     */
    private DrawingState saved = new DrawingState();
    private OnMotionEventListener listener;
    private boolean touchEnabled;
    private boolean supportViewOffset = true;
    private int color = DrawingColors.COLORS[0];
    private int brushType = 1;
    private float widthMultiplier = 1f;
    /**
     * Path of the stroke under the finger, the same object as the newest stroke's path, so each
     * lineTo shows in state at once. It is null between touches.
     */
    private Path current;

    public DrawingView(Context context) {
        super(context);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMotionEventListener(OnMotionEventListener listener) {
        this.listener = listener;
    }

    /** Whether touches are read relative to this view's own offset (its translation). */
    public void setSupportViewOffset(boolean support) {
        supportViewOffset = support;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setBrushType(int brushType) {
        this.brushType = brushType;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getWidthMultiplier() {
        return widthMultiplier;
    }

    public void setWidthMultiplier(float widthMultiplier) {
        this.widthMultiplier = widthMultiplier;
    }

    public int getHistorySize() {
        return state.size();
    }

    public boolean isEmpty() {
        return state.isEmpty();
    }

    public void undo() {
        // On an empty history nothing is removed and no redraw is requested.
        if (!state.strokes.isEmpty()) {
            state.strokes.remove(state.strokes.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        state.strokes.clear();
        invalidate();
    }

    /** Keeps the strokes as they are now, for restoreState. */
    public void saveState() {
        // A deep copy, so strokes added or undone later do not reach the snapshot.
        saved = state.copy();
    }

    public void restoreState() {
        // Copies again, so the snapshot survives further edits and can be restored more than once.
        state = saved.copy();
        invalidate();
    }

    public DrawingState getDrawingStateCopy() {
        return state.copy();
    }

    public void setSize(int width, int height) {
        state.setSize(width, height);
        saved.setSize(width, height);
    }

    /** Moves the strokes from the picture placed by one matrix to the picture placed by another. */
    public void applyMatrix(Matrix from, Matrix to) {
        Matrix matrix = new Matrix();
        // If either matrix is null or from cannot be inverted, the strokes are left as they are.
        // Otherwise the combined matrix maps a point from the old placement back through from's
        // inverse, then forward through to.
        if (from == null || to == null || !from.invert(matrix)) {
            return;
        }
        matrix.postConcat(to);
        state.transform(matrix);
        saved.transform(matrix);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a state with no width yet takes the layout size. After setSize or a first layout,
        // later size changes leave the stroke canvas size alone.
        if (state.width == 0) {
            setSize(w, h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        // With supportViewOffset on, a touch read at x 150 in a view translated by 100 is stored
        // at 50.
        float x = event.getX() - (supportViewOffset ? getTranslationX() : 0);
        float y = event.getY() - (supportViewOffset ? getTranslationY() : 0);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = new Path();
                current.moveTo(x, y);
                // 6 dp base times the multiplier, times 1.5 for any brush but 0. For example,
                // multiplier 2 gives 18 dp with brush 1 and 12 dp with brush 0.
                float width = Screen.dpFloat(BASE_WIDTH_DP) * widthMultiplier * (brushType == 0 ? 1f : 1.5f);
                // The stroke is added at DOWN, so a tap without movement still leaves a stroke
                // once UP's lineTo runs, and undo counts it.
                state.strokes.add(new DrawingState.Stroke(current, color, width, brushType));
                if (listener != null) listener.onDown();
                break;
            case MotionEvent.ACTION_MOVE:
                // A MOVE that arrives with no stroke in progress is ignored.
                if (current != null) {
                    current.lineTo(x, y);
                    if (listener != null) listener.onMove();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.lineTo(x, y);
                    current = null;
                    if (listener != null) listener.onUp();
                }
                break;
            default:
                break;
        }
        // While touch is enabled, every event is consumed and causes a redraw, including actions
        // that are not handled.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new canvas sized to the view on every draw, so strokes beyond the view's bounds are
        // clipped.
        DrawingCanvas drawing = new DrawingCanvas(getWidth(), getHeight());
        drawing.setDrawingState(state);
        drawing.drawTo(canvas);
    }
}
