/*
 * Keeps three fractions, leftProgress no greater than rightProgress, both in 0..1, and progress in
 * 0..1. xOf and fractionAt map them to and from x, between margins of one handle width on each
 * side. setVideoPath adds up to FRAMES frames from the file; onDraw stretches them over the bar,
 * dims what lies outside the kept part, draws each handle just outside its end and draws a 2 dp
 * play line. A touch picks its target on ACTION_DOWN, moves it on each ACTION_MOVE and tells the
 * delegate; setProgress and setProgressRight change values without telling it.
 */
package com.vk.attachpicker.videotrim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vk.core.util.Screen;

import java.util.ArrayList;
import java.util.List;

/**
 * The trim bar under a video: a strip of its frames, the kept part between two handles and the
 * play position. Dragging a handle moves that end, dragging elsewhere moves the position; all
 * three are fractions of the video, 0 to 1.
 */
public class VideoTimelineView extends View {
    /**
     * Called only for changes made by dragging, each time with the new fraction.
     */
    public interface TimelineDelegate {
        void onProgressChanged(float progress);

        void onLeftProgressChanged(float progress);

        void onRightProgressChanged(float progress);
    }

    /**
     * How many frames setVideoPath tries to read; frames that come back null are skipped, so the
     * strip can hold fewer.
     */
    private static final int FRAMES = 8;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_LEFT = 1;
    private static final int DRAG_RIGHT = 2;
    private static final int DRAG_PROGRESS = 3;

    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint progressPaint = new Paint();
    private final List<Bitmap> frames = new ArrayList<>();
    private final RectF rect = new RectF();
    /**
     * Width of each handle and of the margin on each side, so fraction 0 maps to x = handleWidth
     * and fraction 1 maps to x = getWidth() - handleWidth.
     */
    private final int handleWidth = Screen.dp(12);
    private TimelineDelegate delegate;
    private float leftProgress;
    private float rightProgress = 1f;
    private float progress;
    private int durationMs;
    /**
     * Which value the current touch moves: set on ACTION_DOWN, back to DRAG_NONE on ACTION_UP or
     * ACTION_CANCEL.
     */
    private int dragging = DRAG_NONE;

    public VideoTimelineView(Context context) {
        this(context, null);
    }

    public VideoTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        handlePaint.setColor(Color.WHITE);
        progressPaint.setColor(Color.rgb(0x71, 0xaa, 0xeb));
    }

    public void setDelegate(TimelineDelegate delegate) {
        this.delegate = delegate;
    }

    /** Reads a strip of frames from the file, evenly over its length. */
    public void setVideoPath(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration metadata is in milliseconds and getFrameAtTime takes microseconds,
            // hence the factor of 1000. For 10000 ms the length is 10,000,000 µs and frame i is
            // read at i × 1,250,000 µs; with no duration, every frame is read at 0.
            long lengthUs = duration != null ? Long.parseLong(duration) * 1000L : 0L;
            for (int i = 0; i < FRAMES; i++) {
                Bitmap frame = retriever.getFrameAtTime(lengthUs * i / FRAMES);
                if (frame != null) {
                    frames.add(frame);
                }
            }
        } catch (RuntimeException e) {
            // A failure clears the whole list, so the strip is drawn empty rather than partly
            // filled.
            frames.clear();
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        invalidate();
    }

    public void setDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    public float getLeftProgress() {
        return leftProgress;
    }

    public float getRightProgress() {
        return rightProgress;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public void setProgressRight(float progress) {
        // Held at or above leftProgress, so the kept part never turns inside out.
        rightProgress = Math.max(leftProgress, clamp(progress));
        invalidate();
    }

    public void destroy() {
        frames.clear();
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    private float barWidth() {
        // At least 1, so fractionAt never divides by zero when the view is no wider than its two
        // margins.
        return Math.max(1, getWidth() - 2 * handleWidth);
    }

    private float xOf(float fraction) {
        return handleWidth + fraction * barWidth();
    }

    private float fractionAt(float x) {
        // With handleWidth 24 px and width 240 px, barWidth is 192, so x = 120 gives (120 - 24) /
        // 192 = 0.5; touches past either margin clamp to 0 or 1.
        return clamp((x - handleWidth) / barWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The left handle is tested first, so when both ends lie within two handle widths
                // of the touch the left one wins; a touch anywhere else moves the play position.
                if (Math.abs(x - xOf(leftProgress)) <= handleWidth * 2) {
                    dragging = DRAG_LEFT;
                } else if (Math.abs(x - xOf(rightProgress)) <= handleWidth * 2) {
                    dragging = DRAG_RIGHT;
                } else {
                    dragging = DRAG_PROGRESS;
                }
                // Returning true for ACTION_DOWN keeps the following MOVE and UP events coming to
                // this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float fraction = fractionAt(x);
                if (dragging == DRAG_LEFT) {
                    leftProgress = Math.min(fraction, rightProgress);
                    if (delegate != null) delegate.onLeftProgressChanged(leftProgress);
                } else if (dragging == DRAG_RIGHT) {
                    rightProgress = Math.max(fraction, leftProgress);
                    if (delegate != null) delegate.onRightProgressChanged(rightProgress);
                } else if (dragging == DRAG_PROGRESS) {
                    progress = fraction;
                    if (delegate != null) delegate.onProgressChanged(progress);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = DRAG_NONE;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = 0;
        float bottom = getHeight();
        if (!frames.isEmpty()) {
            float frameWidth = barWidth() / frames.size();
            for (int i = 0; i < frames.size(); i++) {
                rect.set(handleWidth + i * frameWidth, top, handleWidth + (i + 1) * frameWidth, bottom);
                canvas.drawBitmap(frames.get(i), null, rect, framePaint);
            }
        }
        canvas.drawRect(handleWidth, top, xOf(leftProgress), bottom, dimPaint);
        canvas.drawRect(xOf(rightProgress), top, getWidth() - handleWidth, bottom, dimPaint);
        canvas.drawRect(xOf(leftProgress) - handleWidth, top, xOf(leftProgress), bottom, handlePaint);
        canvas.drawRect(xOf(rightProgress), top, xOf(rightProgress) + handleWidth, bottom, handlePaint);
        float position = xOf(progress);
        canvas.drawRect(position - Screen.dp(1), top, position + Screen.dp(1), bottom, progressPaint);
    }
}
